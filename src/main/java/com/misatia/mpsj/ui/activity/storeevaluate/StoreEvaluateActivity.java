/*
 * Android screen where a user writes a store review, picks a star rating, attaches images and
 * submits everything through StoreEvaliateInfoPresenter, which reports back through the
 * IEvaluateStoreView callbacks. Tapping the image area opens UpImgPopWindow. Results then arrive
 * in onActivityResult: request 1 (a fixed camera file) and request 2 (a picked Uri) both go to a
 * crop step, and request 3 decodes the cropped file and hands it to UpImgPopWindow for upload.
 * Each uploaded URL returns through updataPic into stringList, which also backs the horizontal
 * image list. Submitting joins those URLs with commas. The progress bar is shown while work runs
 * and hidden by each callback.
 */
package com.misatia.mpsj.ui.activity.storeevaluate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

/**
 * Every presenter callback below hides the progress bar, so it is not left spinning whether the
 * work succeeds or fails.
 */
public class StoreEvaluateActivity extends BaseCompatActivity implements EvaluateStoreContract.IEvaluateStoreView{

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.et_say)
    EditText etSay;
    @BindView(R.id.rl_imageupdata)
    RelativeLayout rlImageupdata;
    @BindView(R.id.rlc_img)
    RecyclerView rlcImg;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_gosay)
    TextView tvGosay;
    @BindView(R.id.rb)
    RatingBar rb;
    private Uri localUri;
    private Bitmap head;
    private StoreEvaliateInfoPresenter storeEvaliateInfoPresenter;
    /**
     * Singleton that decides, in onRequestPermissionsResult, whether the requested permissions
     * were granted.
     */
    IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    /**
     * Store identifier read from the launching Intent's "id" extra and sent with the submission.
     */
    private String id;
    private String imgurl;
    private UpDataPicAdapter upDataPicAdapter;
    /**
     * URLs of uploaded images, in upload order. The same list instance is handed to the adapter,
     * so removals here change what it shows.
     */
    private ArrayList<String> stringList;
    private String etSayString;

    @Override
    protected void initView(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        stringList = new ArrayList<>();

        rlcImg.setHasFixedSize(true);
        // A grid with span count 1 and horizontal orientation gives one row of thumbnails that
        // scrolls sideways.
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 1,
                OrientationHelper.HORIZONTAL, false);
        rlcImg.setLayoutManager(layoutManager1);

        storeEvaliateInfoPresenter = new StoreEvaliateInfoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_storeevaluate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_back, R.id.rl_imageupdata, R.id.tv_gosay})
    public void onViewClicked(View view) {
        // Each branch continues only when ClickUtils.isFastClick() returns true; otherwise the tap
        // is ignored.
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.rl_imageupdata:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                UpImgPopWindow insts = UpImgPopWindow.getInsts();
                insts.showPop(this);
                break;

            case R.id.tv_gosay:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // The bar is shown before validation, so the blank-text branch below must hide it
                // again.
                pb.setVisibility(View.VISIBLE);

                // Builds a comma-separated URL string, for example ["a.jpg","b.jpg"] gives
                // "a.jpg,b.jpg"; with no images an empty string is sent.
                if (stringList.size() <= 0) {
                    imgurl = "";
                } else {
                    imgurl = "";
                    for (int i = 0; i < stringList.size(); i++) {
                        if (i==0){
                            imgurl += stringList.get(i);
                        }else {
                            imgurl += ","+stringList.get(i);
                        }
                    }
                }

                // A comment that is blank after trimming shows a prompt and returns without
                // calling the presenter.
                if (etSay.getText().toString().trim().equals("")||etSay.getText().toString().trim()==null){
                    ToastUtils.showToast(GlobalApplication.getContext(),"请填写评论！");
                    pb.setVisibility(View.GONE);
                    return;
                }
                etSayString = etSay.getText().toString().trim();
                // The rating and id are turned into strings by concatenation before being passed
                // to the presenter.
                storeEvaliateInfoPresenter.submit(etSayString,imgurl,""+rb.getStar(),""+id);


                break;
        }
    }

    /*
	 * 重写onRequestPermissionsResult，注意这里的requestCode参数是自己进行权限请求的时候传入的requestCode
	 */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is judged by the shared permissions helper regardless of requestCode. Success
        // asks the user to repeat the action; denial warns that the feature won't work.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults)) {
            Toast.makeText(this, "授权成功，请重新点击刚才的操作！", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "请给APP授权，否则功能无法正常使用！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        // A cancelled or failed activity result is dropped without touching any file.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Crop output always goes to this fixed path, which request 3 later reads back.
        File outputFile = new File("/mnt/sdcard/tupian_out.jpg");
        switch (requestCode) {
            case 1:
                // Request 1 reads the camera photo from a fixed file and wraps it in a Uri through
                // FileProviderUtils before cropping.
                File file = new File("/mnt/sdcard/tupian.jpg");
                //由文件得到uri
                uri = FileProviderUtils.uriFromFile(this, file);
                SystemProgramUtils.Caiqie(this, uri, outputFile);
                break;
            case 2:
                // Request 2 needs the picked image's Uri in the returned Intent; without one
                // nothing happens.
                if (data == null || data.getData() == null) {
                    return;
                }
                uri = data.getData();
                SystemProgramUtils.Caiqie(this, uri, outputFile);
                break;
            case 3:
                try {
                    uri = Uri.fromFile(outputFile);
                    Bitmap bitmap;
                    // The stream is closed by try-with-resources. A null bitmap, meaning the image
                    // could not be decoded, skips the upload, and any exception is only printed.
                    try (InputStream in = getContentResolver().openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap != null) {
                        UpImgPopWindow.setPicToViewAndPostAvatarStore(storeEvaliateInfoPresenter,bitmap,pb);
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
        pb.setVisibility(View.GONE);
    }

    @Override
    public void updataPic(UpDataPic upDataPic) {
        // Appends the new URL, then hides the add-image area once three or more images are held
        // and shows it otherwise.
        stringList.add(upDataPic.getData().getUrl());
        if (stringList.size()>=3){
            rlImageupdata.setVisibility(View.GONE);
        }else {
            rlImageupdata.setVisibility(View.VISIBLE);
        }

        // The adapter is created on the first upload and reused afterwards, so the delete listener
        // is registered only once.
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
                            // Removes the tapped image's URL by adapter position, re-applies the
                            // three-image rule so the add area can reappear, and refreshes the
                            // list.
                            stringList.remove(position);
                            if (stringList.size()>=3){
                                rlImageupdata.setVisibility(View.GONE);
                            }else {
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
        // On a successful submit, a confirmation toast is shown and the screen closes.
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(),"提交成功！");
        finish();

    }

}
