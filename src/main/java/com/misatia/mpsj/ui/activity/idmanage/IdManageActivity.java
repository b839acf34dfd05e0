/*
 * Account profile screen that shows the user's account and lets the user change avatar, gender and
 * WeChat binding, or open the pay-password, birthday, address and phone screens. An
 * IdMangePresenter created in initView runs every request and answers through the IdManageView
 * callbacks. The change callbacks request a fresh account load, and its userAccount callback
 * refills the views and stores the account in userAccountBean. The progress bar pd is shown before
 * some requests and hidden in the callbacks. A new avatar comes from a photo or album result, goes
 * through a system crop into UpImgHeadWindow, then to updataPic and userAvatar, and ends with a
 * reload.
 */
package com.misatia.mpsj.ui.activity.idmanage;

import android.app.Dialog;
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
import android.widget.Button;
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

import com.squareup.picasso.Picasso;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.bean.UserAccountBean;
import com.misatia.mpsj.permission.requestresult.IRequestPermissionsResult;
import com.misatia.mpsj.permission.requestresult.RequestPermissionsResultSetApp;
import com.misatia.mpsj.popwindow.UpImgHeadWindow;
import com.misatia.mpsj.ui.activity.addressedit.AddressEditActivity;
import com.misatia.mpsj.ui.activity.editpaypwd.EditPayPwdActivity;
import com.misatia.mpsj.ui.activity.updatamybirthday.updatamybirthday;
import com.misatia.mpsj.ui.activity.updataphone.UpdataPhoneActivity;
import com.misatia.mpsj.uri.FileProviderUtils;
import com.misatia.mpsj.uri.SystemProgramUtils;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;

/**
 * Besides the presenter's view callbacks, the activity is the click listener for the three buttons
 * of the gender popup, handled in onClick.
 */
public class IdManageActivity extends BaseCompatActivity implements IdManageContract.IdManageView, View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.civ_headpic)
    CircleImageView civHeadpic;
    @BindView(R.id.level)
    TextView level;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.pwd)
    TextView pwd;
    @BindView(R.id.chat)
    TextView chat;
    @BindView(R.id.birth)
    TextView birth;
    @BindView(R.id.pd)
    ProgressBar pd;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.rl_sex)
    RelativeLayout rl_sex;
    @BindView(R.id.rl_paypwd)
    RelativeLayout rl_paypwd;
    @BindView(R.id.rl_address)
    RelativeLayout rl_address;
    @BindView(R.id.rl_bindwx)
    RelativeLayout rl_bindwx;
    @BindView(R.id.rl_birthday)
    RelativeLayout rl_birthday;
    @BindView(R.id.tv_wechatname)
    TextView tv_wechatname;

    @BindView(R.id.rl_bindphone)
    RelativeLayout rl_bindphone;

    private Uri localUri;
    private Bitmap head;
    private View inflate;
    private Dialog dialog;
    private LayoutInflater mInflater;
    /**
     * Gender popup; it is rebuilt on each tap of the gender row and set back to null when
     * dismissed.
     */
    private PopupWindow popWindow;
    private Button take_boy;
    private Button from_girl;
    private Button btn_cancel;

    /**
     * The bind and unbind confirmation popups are built on first use and reused afterwards.
     */
    private PopupWindow popWindowBind;
    private PopupWindow popWindowNoBind;
    /**
     * Anchor for showing the bind and unbind popups. It is a separate inflation of the screen
     * layout, replaced each time either popup is first built and reused for later shows.
     */
    private View contentView;


    private IdMangePresenter idMangePresenter;
    /**
     * Latest loaded account. It stays null until the first load succeeds, and until then the
     * pay-password, WeChat and birthday rows ignore taps.
     */
    private UserAccountBean userAccountBean;
    /**
     * Shared singleton that judges the grant results in onRequestPermissionsResult.
     */
    IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();

    @Override
    protected void initView(Bundle savedInstanceState) {
        idMangePresenter = new IdMangePresenter(this);
        // Starts the first account load; the views are filled when userAccount is called back.
        idMangePresenter.userAccount();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idmanage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Any failed request lands here. While "isLogin" is true a failed change starts a new account
     * load, but a failed account load is not repeated; once logged out the screen closes.
     */
    @Override
    public void showErrorMsg(String msg) {
        pd.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
        // "isLogin" is read from preferences with false as the default, so a missing entry counts
        // as logged out and closes the screen.
        if (PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
            if (!idMangePresenter.accountLoadFailed) {
                idMangePresenter.userAccount();
            }
        } else {
            try {
                finish();
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void userAccount(UserAccountBean userAccountBean) {
        // Stored so the click handlers can pass the mobile number, binding state and the whole
        // account on to other screens and popups.
        this.userAccountBean = userAccountBean;
        pd.setVisibility(View.GONE);
        // The default head image serves both as the placeholder while loading and as the picture
        // shown when loading fails.
        Picasso.with(GlobalApplication.getContext()).load(userAccountBean.getData().getAvatar() + "").error(R.mipmap.myheaddefault).placeholder(R.mipmap.myheaddefault).into(civHeadpic);
        level.setText("" + userAccountBean.getData().getLevel());
        phone.setText("" + userAccountBean.getData().getMobile());
        // is_pwd picks the label: true shows 修改, false shows 未设置.
        if (userAccountBean.getData().isIs_pwd()) {
            pwd.setText("修改");
        } else {
            pwd.setText("未设置");
        }
        // When bound, the WeChat nickname is shown in brackets after the label, as in
        // "微信昵称(name)"; otherwise the bare label is shown.
        if (userAccountBean.getData().isIs_binding()) {
            chat.setText("已关联");
            tv_wechatname.setText("微信昵称(" + userAccountBean.getData().getWechat() + ")");
        } else {
            chat.setText("未关联");
            tv_wechatname.setText("微信昵称");
        }
        birth.setText(userAccountBean.getData().getBirthyear() + userAccountBean.getData().getBirthmonth() + userAccountBean.getData().getBirthday());
        // Only the string "1" shows 男; any other value shows 女. equals is called on the gender
        // value, so that value must not be null.
        if (userAccountBean.getData().getGender().equals("1")) {
            gender.setText("男");
        } else {
            gender.setText("女");
        }

    }

    @Override
    public void updataPic(UpDataPic upDataPic) {
        pd.setVisibility(View.GONE);
        // The uploaded picture is shown from its returned URL at once, and the same URL is then
        // saved as the avatar; the userAvatar callback then reloads the account.
        Picasso.with(GlobalApplication.getContext()).load(upDataPic.getData().getUrl() + "").error(R.mipmap.myheaddefault).placeholder(R.mipmap.myheaddefault).into(civHeadpic);
        idMangePresenter.userAvatar(upDataPic.getData().getUrl());
    }

    @Override
    public void userGender() {
        pd.setVisibility(View.GONE);
        idMangePresenter.userAccount();
        ToastUtils.showToast(GlobalApplication.getContext(), "性别修改成功");
    }

    @Override
    public void userAvatar() {
        // Leaves pd as it is; the reload's userAccount callback hides it.
        idMangePresenter.userAccount();
    }

    @Override
    public void bindwx() {
        pd.setVisibility(View.GONE);
        // A bind success reloads, so the row switches to 已关联 with the nickname, and it also shows
        // a toast.
        idMangePresenter.userAccount();
        ToastUtils.showToast(GlobalApplication.getContext(), "绑定成功");
    }

    @Override
    public void nobindwx() {
        pd.setVisibility(View.GONE);
        // Unlike bindwx, success shows no message; the reload shows the new unbound state.
        idMangePresenter.userAccount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the foreground, so changes made on the
        // pay-password, birthday, address or phone screens show up on return.
        idMangePresenter.userAccount();
    }

    @OnClick({R.id.ll_back, R.id.civ_headpic, R.id.rl_paypwd, R.id.rl_bindwx, R.id.rl_birthday, R.id.rl_sex, R.id.rl_address, R.id.rl_bindphone})
    public void onViewClicked(View view) {
        // Each case goes on only when ClickUtils.isFastClick() returns true; otherwise the tap is
        // dropped without effect.
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.civ_headpic:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                UpImgHeadWindow upImgHeadWindow = UpImgHeadWindow.getInsts();
                // The singleton avatar popup is shown over this activity; the cropped picture
                // comes back through onActivityResult and is handed to UpImgHeadWindow there.
                upImgHeadWindow.showPop(IdManageActivity.this);
                break;
            case R.id.rl_paypwd:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (userAccountBean != null) {
                    Intent intent = new Intent(this, EditPayPwdActivity.class);
                    // The edit screen gets the account's mobile number as the extra "phone".
                    intent.putExtra("phone", "" + userAccountBean.getData().getMobile());
                    startActivity(intent);
                }
                break;
            case R.id.rl_bindwx:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (userAccountBean != null) {
                    // A bound account gets the unbind confirmation with its WeChat name; an
                    // unbound one gets the bind confirmation.
                    if (userAccountBean.getData().isIs_binding()) {
                        showPopNoBindWx(userAccountBean);
                    } else {
                        showPopBindWx();
                    }

                }
                break;
            case R.id.rl_birthday:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (userAccountBean != null) {
                    Intent intent = new Intent(this, updatamybirthday.class);
                    // The whole account is passed to the birthday screen as a JSON string in the
                    // extra "userAccountBean".
                    intent.putExtra("userAccountBean", "" + gson.toJson(userAccountBean));
                    startActivity(intent);
                }
                break;
            case R.id.rl_sex:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                mInflater = LayoutInflater.from(GlobalApplication.getContext());
                // The screen is dimmed before the popup opens. The dismiss listener brightens it
                // again whether the popup closes by a button, an outside touch or the back key.
                PopwinToggleBright.toggleBright(IdManageActivity.this, false);
                popWindow = null;
                //获取popupWindow布局
                View view_3 = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.popupwindow_sex, null);
                //男
                take_boy = (Button) view_3.findViewById(R.id.take_boy);
                // All three buttons route to this activity's onClick, which reads popWindow, so
                // that field must hold this popup while it is shown.
                take_boy.setOnClickListener(this);
                //女
                from_girl = (Button) view_3.findViewById(R.id.from_girl);
                from_girl.setOnClickListener(this);
                //取消
                btn_cancel = (Button) view_3.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(this);
                // 设置popupWindow的宽和高(此处是填满屏幕宽度, 高度根据popupWindow布局的高度)
                popWindow = new PopupWindow(view_3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置弹出窗体的动画效果
                popWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
                // 当PopupWindow消失时回调
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        PopwinToggleBright.toggleBright(IdManageActivity.this, true);
                        popWindow = null;
                    }
                });

                // 设置是否允许点击弹窗外面取消弹框popwindow
                popWindow.setOutsideTouchable(true);
                // 设置popupWindow获取焦点, 获取焦点后, 触动除popupWindow外的组件或back键时会消除popupWindow
                popWindow.setFocusable(true);
                // 将该PopupWindow对象显示在屏幕底部
                popWindow.showAtLocation(llBack, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_address:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent2 = new Intent(this, AddressEditActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_bindphone:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                startActivity(new Intent(this, UpdataPhoneActivity.class));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 将权限申请结果传入util，判断是否获取到权限
        if (requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults)) {
            Toast.makeText(this, "授权成功，请重新点击刚才的操作！", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "请给APP授权，否则功能无法正常使用！", Toast.LENGTH_LONG).show();
        }
    }

    //拍完照后启动系统自带的程序进行剪切
    // 1 拍照    2  相册   3 裁剪完成
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from the camera, album or crop screen are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        //拍照裁剪后输出的路径
        String outputFilePath = "/mnt/sdcard/tupian_out.jpg";
        Uri outputUri;
        File outputFile = new File(outputFilePath);
        switch (requestCode) {
            case 1://  拍照返回
                // The camera case ignores the returned data. It takes the photo from a fixed file,
                // which FileProviderUtils turns into a Uri for the crop step.
                File outputImage_1 = new File("/mnt/sdcard/tupian.jpg");
                Uri imgUri = FileProviderUtils.uriFromFile(this, outputImage_1);
                SystemProgramUtils.Caiqie(this, imgUri, outputFile);
                break;
            case 2://  相册选择图片返回    是相册，此刻图片的路径就是这个图片本身的路径
                // An album result without a picture Uri is skipped, so no crop starts.
                if (null != data && null != data.getData()) {
                    Uri xiangce = data.getData();
                    SystemProgramUtils.Caiqie(this, xiangce, outputFile);
                }
                break;
            case 3:// 裁剪完成
                try {
                    outputUri = Uri.fromFile(outputFile);
                    InputStream in = getContentResolver().openInputStream(outputUri);
                    Bitmap bitmap;
                    // The inner finally closes the stream even when decoding throws.
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    // A file that does not decode gives a null bitmap, and then nothing is
                    // uploaded.
                    if (bitmap != null) {
                        UpImgHeadWindow.setPicToViewAndPostAvatar(idMangePresenter, bitmap, pd);
                    }
                } catch (Exception e) {
                    // Any failure while reading the crop output is only logged; the screen shows
                    // no message.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // The gender is sent as the button's label text, 男 or 女, while the loaded account reports
        // it as "1" for 男. Closing the popup runs its dismiss listener, which restores brightness
        // and clears popWindow.
        switch (v.getId()) {
            case R.id.btn_cancel://取消
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                popWindow.dismiss();
                break;
            case R.id.take_boy://男
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                idMangePresenter.userGender("男");
                popWindow.dismiss();
                break;
            case R.id.from_girl://女
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                idMangePresenter.userGender("女");
                popWindow.dismiss();
                break;
        }
    }


    private void showPopBindWx() {
        // The screen is dimmed before showing; the popup's dismiss listener brightens it again.
        PopwinToggleBright.toggleBright(this, false);
        if (popWindowBind == null) {
            View pop = LayoutInflater.from(this).inflate(R.layout.pop_nobindwx, null);
            TextView text1 = (TextView) pop.findViewById(R.id.text1);
            TextView tv_no = (TextView) pop.findViewById(R.id.tv_no);
            TextView tv_yes = (TextView) pop.findViewById(R.id.tv_yes);
            // This popup shares its layout with the unbind popup; only this text differs.
            text1.setText("您确定要绑定当前微信吗？");
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindowBind.dismiss();
                }
            });
            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindowBind.dismiss();
                    // pd stays visible until the presenter calls back bindwx or showErrorMsg.
                    pd.setVisibility(View.VISIBLE);
                    idMangePresenter.bindwx();
                }
            });
            popWindowBind = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindowBind.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PopwinToggleBright.toggleBright(IdManageActivity.this, true);
                }
            });
            popWindowBind.setOutsideTouchable(true);
            popWindowBind.setFocusable(true);
            contentView = LayoutInflater.from(this).inflate(R.layout.activity_idmanage, null);
            popWindowBind.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        } else if (!popWindowBind.isShowing()) {
            popWindowBind.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Builds or reshows the unbind confirmation. Confirming shows pd and asks the presenter to
     * unbind, and nobindwx or showErrorMsg hides pd again.
     */
    private void showPopNoBindWx(final UserAccountBean userAccountBean) {
        PopwinToggleBright.toggleBright(this, false);
        if (popWindowNoBind == null) {
            View pop = LayoutInflater.from(this).inflate(R.layout.pop_nobindwx, null);
            TextView text1 = (TextView) pop.findViewById(R.id.text1);
            TextView tv_no = (TextView) pop.findViewById(R.id.tv_no);
            TextView tv_yes = (TextView) pop.findViewById(R.id.tv_yes);
            // The WeChat name is set into the text when the popup is first built and again on
            // each later show, so it follows the current account.
            text1.setText("确定解除微信号\"" + userAccountBean.getData().getWechat() + "\"的绑定吗？");
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindowNoBind.dismiss();
                }
            });
            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindowNoBind.dismiss();
                    pd.setVisibility(View.VISIBLE);
                    idMangePresenter.nobindwx();
                }
            });
            popWindowNoBind = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindowNoBind.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PopwinToggleBright.toggleBright(IdManageActivity.this, true);
                }
            });
            popWindowNoBind.setOutsideTouchable(true);
            popWindowNoBind.setFocusable(true);
            contentView = LayoutInflater.from(this).inflate(R.layout.activity_idmanage, null);
            popWindowNoBind.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        } else if (!popWindowNoBind.isShowing()) {
            // The text view is looked up again through the popup's content view, because the one
            // from the first build was a local variable.
            TextView text1 = (TextView) popWindowNoBind.getContentView().findViewById(R.id.text1);
            text1.setText("确定解除微信号\"" + userAccountBean.getData().getWechat() + "\"的绑定吗？");
            popWindowNoBind.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }
    }

}
