/*
 * Collects a review of one ordered item: a text, a star rating from the custom RatingBar, up to
 * three images and a toggled flag, then submits them through EvaluatePresenter. The add-image area
 * opens UpImgPopWindow; image results come back through onActivityResult as codes 1, 2 and 3,
 * where the first two start a crop into a fixed file and the third decodes it and hands the
 * bitmap, the presenter and the progress bar to UpImgPopWindow. Each uploaded image URL arrives in
 * updataPic and is kept in stringList, which also feeds the thumbnail list. The progress bar pb is
 * shown before each submit and hidden again by every view callback.
 */
package com.misatia.mpsj.ui.activity.evaluate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.UpDataPicAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.permission.requestresult.IRequestPermissionsResult;
import com.misatia.mpsj.permission.requestresult.RequestPermissionsResultSetApp;
import com.misatia.mpsj.popwindow.UpImgPopWindow;
import com.misatia.mpsj.uri.FileProviderUtils;
import com.misatia.mpsj.uri.SystemProgramUtils;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.RatingBar;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class EvaluateActivity extends BaseCompatActivity implements EvaluateContract.IEvaluateView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_titel)
    TextView tv_titel;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.rb)
    RatingBar rb;
    @BindView(R.id.et_say)
    EditText etSay;
    @BindView(R.id.rl_imageupdata)
    RelativeLayout rlImageupdata;
    @BindView(R.id.rlc_img)
    RecyclerView rlcImg;
    @BindView(R.id.iv_isshowsay)
    ImageView iv_isshowsay;
    @BindView(R.id.rl_go)
    RelativeLayout rlGo;
    @BindView(R.id.isshowsay)
    LinearLayout isshowsay;
    @BindView(R.id.pb)
    ProgressBar pb;
    /**
     * Toggled by the isshowsay row; starts false and decides both the radio icon and whether
     * submit sends "0" (true) or "1" (false).
     */
    private boolean isshow = false;
    //系统授权管理类
    IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    private UpDataPicAdapter upDataPicAdapter;
    /**
     * URLs of uploaded images in upload order; passed to the adapter on each refresh and joined
     * into the submit request.
     */
    private ArrayList<String> stringList;
    private EvaluatePresenter evaluatePresenter;
    private String orderid;
    private Uri localUri;
    private String myimg;
    private String name;
    private String goodsid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        orderid = getIntent().getStringExtra("orderid");
        myimg = getIntent().getStringExtra("img");
        name = getIntent().getStringExtra("name");
        goodsid = getIntent().getStringExtra("goodsid");
        evaluatePresenter = new EvaluatePresenter(this);
        rlcImg.setHasFixedSize(true);
        // A horizontal grid with a span count of 1 lays the thumbnails out in a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        rlcImg.setLayoutManager(gridLayoutManager);
        // isshow starts false, so at first this shows R.mipmap.radios.
        if(isshow){
            iv_isshowsay.setImageResource(R.mipmap.radion);
        }else{
            iv_isshowsay.setImageResource(R.mipmap.radios);
        }
        // Loads the URL from the img extra into the header image and shows the name extra as the
        // title.
        Glide.with(GlobalApplication.getContext()).load(myimg).into(img);
        tv_titel.setText(name);
        stringList = new ArrayList<>();
    }

    @OnClick({R.id.ll_back, R.id.rl_go, R.id.rl_imageupdata,R.id.isshowsay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.rl_go:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // An empty review text blocks submission; the rating and the images are not
                // checked here.
                if (etSay.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请填写商品评价呦~");
                    return;
                }
                String imgurl = "";
                // With no images the review is sent with an empty imgurl, and the method returns
                // before the joining loop.
                if (stringList.size() <= 0) {
                    if(isshow){
                        pb.setVisibility(View.VISIBLE);
                        evaluatePresenter.submit("0", etSay.getText().toString().trim(), goodsid, imgurl, rb.getStar() + "", orderid);
                    }else{
                        pb.setVisibility(View.VISIBLE);
                        evaluatePresenter.submit("1", etSay.getText().toString().trim(), goodsid, imgurl, rb.getStar() + "", orderid);
                    }
                    return;
                }
                // Joins the URLs with commas and no trailing separator, e.g. the list a, b, c
                // becomes "a,b,c".
                for (int i = 0; i < stringList.size(); i++) {
                    if (i == 0) {
                        imgurl+=stringList.get(i);
                    } else {
                        imgurl += "," + stringList.get(i);
                    }
                }
                // The text is trimmed again for the request, and the rating is sent as the string
                // form of rb.getStar().
                if(isshow){
                    pb.setVisibility(View.VISIBLE);
                    evaluatePresenter.submit("0", etSay.getText().toString().trim(), goodsid, imgurl, rb.getStar() + "", orderid);
                }else{
                    pb.setVisibility(View.VISIBLE);
                    evaluatePresenter.submit("1", etSay.getText().toString().trim(), goodsid, imgurl, rb.getStar() + "", orderid);
                }

                break;
            case R.id.rl_imageupdata:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Shows the UpImgPopWindow popup for this activity.
                UpImgPopWindow upImgPopWindow = UpImgPopWindow.getInsts();
                upImgPopWindow.showPop(this);
                break;
            case R.id.isshowsay:
                if (!ClickUtils.isFastClick()) {
                    return;
                }   isshow = !isshow;
                if(isshow){
                    iv_isshowsay.setImageResource(R.mipmap.radion);
                }else{
                    iv_isshowsay.setImageResource(R.mipmap.radios);
                }
                break;
        }
    }

    //重写授权响应方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //执行安全权限申请回调方法
        if (requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults)) {
            Toast.makeText(EvaluateActivity.this, "授权成功，请重新点击刚才的操作！", Toast.LENGTH_LONG).show();
        } else {
            //请给APP授予以上基本权限，否则功能无法正常使用！
            Toast.makeText(EvaluateActivity.this, "请给APP授权，否则功能无法正常使用！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for every request code.
        if (resultCode != RESULT_OK) {     //此处的 RESULT_OK 是系统自定义得一个常量
            return;
        }
        // Codes 1 and 2 crop into this fixed file and code 3 reads it back from the same path.
        File picture = new File("/mnt/sdcard/tupian_out.jpg");//裁剪输出文件的路径及文件名
        switch (requestCode) {
            case 1:    //拍照返回后进行裁剪
                // The camera result is read from its own fixed file and turned into a Uri through
                // FileProviderUtils before cropping.
                File file = new File("/mnt/sdcard/tupian.jpg");
                Uri uri = FileProviderUtils.uriFromFile(this, file);//从文件中创建uri
                SystemProgramUtils.Caiqie(EvaluateActivity.this, uri, picture);
                break;
            case 2:    //从相册选图返回后进行裁剪
                // A gallery result with no data or no Uri is dropped without any message.
                if (data != null && data.getData() != null) {
                    SystemProgramUtils.Caiqie(EvaluateActivity.this, data.getData(), picture);
                }
                break;
            case 3:    //调用剪切程序后返回
                try {
                    Uri outUri = Uri.fromFile(picture);
                    Bitmap bitmap;
                    // try-with-resources closes the stream even if decoding throws; decodeStream
                    // returns null for data it cannot decode, and that case is skipped below.
                    try (InputStream in = EvaluateActivity.this.getContentResolver().openInputStream(outUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap != null) {
                        UpImgPopWindow.setPicToViewAndPostAvatar(evaluatePresenter,bitmap,pb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

    }
}

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
        // Hiding pb here ends the spinner for both a failed upload and a failed submit.
        pb.setVisibility(View.GONE);
    }

    @Override
    public void updataPic(UpDataPic upDataPic) {
        // Appends the returned URL and hides the add area from the third image on; sizes 1 and 2
        // keep it visible and 3 hides it.
        stringList.add(upDataPic.getData().getUrl());
        if (stringList.size() >= 3) {
            rlImageupdata.setVisibility(View.GONE);
        } else {
            rlImageupdata.setVisibility(View.VISIBLE);
        }
        // The adapter and its delete listener are created on the first upload; later uploads
        // refresh the existing adapter with the same list.
        if (upDataPicAdapter == null) {
            upDataPicAdapter = new UpDataPicAdapter(GlobalApplication.getContext(), stringList);
            upDataPicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.del:
                            if (!ClickUtils.isFastClick()) {
                                return;
                            }
                            // Removes by the clicked adapter position; going from 3 to 2 images
                            // makes the add area visible again.
                            stringList.remove(position);
                            if (stringList.size() >= 3) {
                                rlImageupdata.setVisibility(View.GONE);
                            } else {
                                rlImageupdata.setVisibility(View.VISIBLE);
                            }
                            upDataPicAdapter.setNewData(stringList);
                            upDataPicAdapter.notifyDataSetChanged();
                            break;
                    }

                }
            });

            rlcImg.setAdapter(upDataPicAdapter);
        } else {
            upDataPicAdapter.setNewData(stringList);
            upDataPicAdapter.notifyDataSetChanged();
        }
        pb.setVisibility(View.GONE);
    }

    @Override
    public void submit() {
        // Hides pb before showing the success toast and closing the screen.
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(), "评价成功");
        finish();
    }
}
