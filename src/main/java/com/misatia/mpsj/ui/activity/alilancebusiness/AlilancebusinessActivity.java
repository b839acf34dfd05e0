/*
 * Collects a shop manager's name, ID card number and phone for an alliance application, together
 * with an uploaded picture, and sends them through AlilancebusinesPresenter. The picture flow ends
 * in onActivityResult, where a captured or picked image is cropped into a fixed file, then decoded
 * and handed to AliamcenisomessPopWindow along with the presenter. The reply arrives in updataPic,
 * which stores the returned URL in picurl. onViewClicked refuses to submit until every field
 * passes its check and picurl is non-empty, and a successful application closes the screen.
 */
package com.misatia.mpsj.ui.activity.alilancebusiness;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.permission.requestresult.IRequestPermissionsResult;
import com.misatia.mpsj.permission.requestresult.RequestPermissionsResultSetApp;
import com.misatia.mpsj.popwindow.AliamcenisomessPopWindow;
import com.misatia.mpsj.uri.FileProviderUtils;
import com.misatia.mpsj.uri.SystemProgramUtils;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

import java.io.File;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlilancebusinessActivity extends BaseCompatActivity implements AlilancebusinessContract.IAlilancebusinessView {

    /**
     * 返回
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_comment_right)
    ImageView ivCommentRight;
    /**
     * 关闭按钮
     */
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rl_close)
    RelativeLayout rlClose;
    /**
     * 页面外框
     */
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    /**
     * 更新图片
     */
    @BindView(R.id.updata_photo)
    RelativeLayout updataPhoto;
    /**
     * 图片展示
     */
    @BindView(R.id.iv)
    ImageView iv;
    /**
     * 加载
     */
    @BindView(R.id.pb)
    ProgressBar pb;
    /**
     * 未上传
     */
    @BindView(R.id.ll_isup)
    LinearLayout ll_isup;
    @BindView(R.id.tv_lookphoto)
    TextView tvLookphoto;
    @BindView(R.id.tv_updata)
    TextView tvUpdata;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    /**
     * 姓名
     */
    @BindView(R.id.et_name)
    EditText etName;
    /**
     * 店长手机号
     */
    @BindView(R.id.et_phone)
    TextView etPhone;
    /**
     * 店长身份证号
     */
    @BindView(R.id.et_manid)
    EditText etManid;
    @BindView(R.id.tv_dkpz)
    TextView tvDkpz;

    /**
     * Created in initView with this activity as its view, so its results come back through
     * showErrorMsg, pull_apply_shop and updataPic.
     */
    private AlilancebusinesPresenter alilancebusinesPresenter;
    /**
     * Starts empty so that submission is blocked until updataPic stores an uploaded picture URL.
     */
    private String picurl ="";
    /**
     * Shared handler from RequestPermissionsResultSetApp.getInstance(); onRequestPermissionsResult
     * asks it whether the grant succeeded.
     */
    IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();

    @Override
    protected void initView(Bundle savedInstanceState) {
        alilancebusinesPresenter = new AlilancebusinesPresenter(this);
        // The phone number comes from the launching intent's "phone" extra and is shown in a
        // TextView, so the user cannot edit it here.
        String phone = getIntent().getStringExtra("phone");
        etPhone.setText(phone);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alliancebusiness;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_back, R.id.updata_photo, R.id.iv_close, R.id.rl_close, R.id.tv_lookphoto, R.id.tv_updata})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back://返回
                // Each guarded case drops the click when ClickUtils.isFastClick() returns false;
                // the look-photo case has no such guard.
                if (!ClickUtils.isFastClick()) return;
                finish();
                break;
            case R.id.iv_close://关闭查看图片
                if (!ClickUtils.isFastClick()) return;
                // Hides the picture-viewing overlay rather than leaving the screen.
                rlClose.setVisibility(View.GONE);
                break;
            case R.id.updata_photo://上传图片
                if (!ClickUtils.isFastClick())return;
                // The chooser pop-up is obtained through getInsts() and shown over this activity;
                // the image it leads to comes back through onActivityResult.
                AliamcenisomessPopWindow insts = AliamcenisomessPopWindow.getInsts();
                insts.showPop(this);
                break;
            case R.id.tv_lookphoto://查看图片
                popwindowPic();
                break;
            case R.id.tv_updata://上传数据
                if (!ClickUtils.isFastClick())return;
                //名称
                String name = etName.getText().toString().trim();
                //手机号
                String phone = etPhone.getText().toString().trim();
                //身份证
                String id = etManid.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure with a toast: name,
                // then phone presence, then phone length, then ID card, then picture.
                if (name.equals("") ||name == null){
                    ToastUtils.showToast(myContext,"请填写姓名！");
                    return;
                }else if (phone.equals("")||phone ==null){
                    ToastUtils.showToast(myContext,"请填写手机号！");
                    return;
                }else if (phone.length() !=11){
                    ToastUtils.showToast(GlobalApplication.getContext(),"手机号应为11位数!");
                    return;
                }
                else if (id.equals("")||id ==null){
                    ToastUtils.showToast(myContext,"请填写身份证号码！");
                    return;
                }else {
                    // Accepts either 15 digits, or 17 digits followed by a digit, X or x; an
                    // 18-character value ending in "X" matches, while one ending in "Y" does not.
                    String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)";
                    Pattern p = Pattern.compile(REGEX_ID_CARD);
                    Matcher m = p.matcher(id);
                    boolean isMatch = m.matches();
                   if (isMatch ==true){
                       if (picurl.equals("")||picurl==null){
                           ToastUtils.showToast(myContext,"请上传图片！");
                           return;
                       }
                       // On success the presenter calls pull_apply_shop() below, which shows a
                       // toast and finishes the activity.
                       alilancebusinesPresenter.pull_apply_shop(id,phone,name,picurl);
                   }else {
                       ToastUtils.showToast(GlobalApplication.getContext(),
                               "您的身份证" + id+ "是错误格式！！！");
                       return;
                   }
                }
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        // Hides the progress bar shown during a picture upload, so a failed upload does not leave
        // it spinning.
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(), ""+msg);
    }

    @Override
    public void pull_apply_shop() {
        ToastUtils.showToast(GlobalApplication.getContext(),"申请成功");
        finish();
    }

    @Override
    public void updataPic(UpDataPic upDataPic) {
        pb.setVisibility(View.GONE);
        // Storing the URL here is what unlocks submission; the image is also loaded into iv, and
        // the "not uploaded" hint is hidden.
        picurl =""+upDataPic.getData().getUrl();
        Glide.with(GlobalApplication.getContext()).load(picurl).into(iv);
        ll_isup.setVisibility(View.GONE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whatever the outcome, the user has to repeat the action; a grant only produces a toast
        // asking them to tap again.
        if (requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults)) {
            // 获得授权
            Toast.makeText(this, "授权成功，请重新点击刚才的操作！", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "请给APP授权，否则功能无法正常使用！", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 处理拍照、相册选图和剪切的返回结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //结果不成功不执行下面操作
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        //获取剪切图片的文件名
        File outputFile = new File("/mnt/sdcard/tupian_out.jpg");
        switch (requestCode) {
            // Wraps the fixed capture file in a content URI through FileProviderUtils and sends it
            // to the crop step.
            case 1:
                //根据tupian.jpg的路径生成一个文件
                File file = new File("/mnt/sdcard/tupian.jpg");
                //高于N操作AndroidManiFest 添加（FileProvider）
                Uri filtUri = FileProviderUtils.uriFromFile(this, file);
                // 剪切
                SystemProgramUtils.Caiqie(this, filtUri, outputFile);
                break;
            case 2:
                // A gallery result without a data URI is ignored, so no crop starts.
                if (data != null && data.getData() != null) {
                    filtUri = data.getData();
                    // 剪切
                    SystemProgramUtils.Caiqie(this, filtUri, outputFile);
                } else {
                    return;
                }
                break;
            case 3:
                try {
                    //设置店铺图片
                    Uri uri = Uri.fromFile(outputFile);
                    // The stream is opened from a plain file URI; if decoding yields null, nothing
                    // is uploaded and the preview stays as it was.
                    InputStream in = getContentResolver().openInputStream(uri);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        // The progress bar is passed along so the upload can show it; updataPic or
                        // showErrorMsg hides it again.
                        AliamcenisomessPopWindow.setPicToViewAndPostAvatar(alilancebusinesPresenter, bitmap,
                                pb);
                    }
                } catch (Exception e) {
                    // Any failure to open or decode the cropped file is only logged, leaving the
                    // screen unchanged.
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * These three fields are replaced each time popwindowPic runs, so they always refer to the
     * most recently shown pop-up.
     */
    private View rl_picshow;
    private View rlrl_picshow;
    private PopupWindow popWindow;

    //点击查看图片时展示的数据
    private void popwindowPic() {
        // 创建一个popupWindow
        View openwhite = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_pic1, null);
        // A new layout and PopupWindow are inflated on every call, so repeated taps each build a
        // fresh full-screen window.
        rlrl_picshow = openwhite.findViewById(R.id.rlrl_picshow);
        rl_picshow = openwhite.findViewById(R.id.rl_picshow);
        popWindow = new PopupWindow(openwhite,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        // 使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
        // 设置允许在外点击消失
        View contentView1 = LayoutInflater.from(this).inflate(
                R.layout.activity_alliancebusiness, null);

        // 设置菜单显示的位置
        popWindow.showAtLocation(contentView1, Gravity.CENTER, 0, 0);
        // A tap on either the outer or the inner area closes the pop-up; focusable and
        // outside-touchable also let it close by touch outside.
        rl_picshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        rlrl_picshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

    }
}
