/*
 * Shows a refund application form for one order item and submits it. initView reads the goods and
 * order ids from the launching intent and asks ApplicationForDrawPresenter for the item details,
 * which come back through initRefund and fill the header views. Uploaded image URLs come back
 * through updataPic into stringList, which feeds the horizontal thumbnail list and hides the
 * upload button once it holds three. Pictures reach the upload step through onActivityResult,
 * which sends picked or captured images through a crop step before decoding them. Submitting
 * checks the phone, description and images, joins the URLs and calls the presenter;
 * initRefundapplication closes the screen on success.
 */
package com.misatia.mpsj.ui.activity.applicationfordrawback;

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
import com.misatia.mpsj.bean.RefundInfoBean;
import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.permission.requestresult.IRequestPermissionsResult;
import com.misatia.mpsj.permission.requestresult.RequestPermissionsResultSetApp;
import com.misatia.mpsj.popwindow.UpImgPopWindowAboutApplicationfordrawback;
import com.misatia.mpsj.uri.FileProviderUtils;
import com.misatia.mpsj.uri.SystemProgramUtils;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.MobilesUtils;
import com.misatia.mpsj.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Implements the view side of the contract. showErrorMsg and updataPic hide the progress bar;
 * initRefund only fills views, and initRefundapplication closes the screen.
 */
public class ApplicationFordrawBackActivity extends BaseCompatActivity implements ApplicationfordrawContract.IApplicationfordrawView {

    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_titel)
    TextView tvTitel;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.commodityimg)
    ImageView commodityimg;
    @BindView(R.id.tv_orderid)
    TextView tvOrderid;
    @BindView(R.id.tv_newmoney)
    TextView tvNewmoney;
    @BindView(R.id.tv_oldmoney)
    TextView tvOldmoney;
    @BindView(R.id.iv_radioyes)
    ImageView ivRadioyes;
    @BindView(R.id.ll_yes)
    LinearLayout llYes;
    @BindView(R.id.iv_radiono)
    ImageView ivRadiono;
    @BindView(R.id.ll_no)
    LinearLayout llNo;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_miaoshu)
    EditText etMiaoshu;
    @BindView(R.id.pd)
    ProgressBar pd;
    @BindView(R.id.rl_go)
    RelativeLayout rlGo;
    @BindView(R.id.rl_updatapic)
    RelativeLayout rlUpdatapic;
    @BindView(R.id.rlc_img)
    RecyclerView rlc_img;

    ArrayList<String> stringurl;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // getStringExtra yields null when an extra is missing; both ids are passed on as they are
        // to the detail request and to the submission.
        goodsid = getIntent().getStringExtra("goodsid");
        orderid = getIntent().getStringExtra("orderid");
        rlc_img.setHasFixedSize(true);
        // One row laid out horizontally, so the thumbnails sit in a single line that scrolls
        // sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ApplicationFordrawBackActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
        rlc_img.setLayoutManager(gridLayoutManager);
        // Must exist before any upload result reaches updataPic and before submission checks its
        // size.
        stringList=new ArrayList<>();
        applicationForDrawPresenter=new ApplicationForDrawPresenter(this);
        // Fetches the item shown at the top; the reply arrives in initRefund, and a failure
        // arrives in showErrorMsg.
        applicationForDrawPresenter.initRefund(orderid,goodsid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_applicationfordrawback;
    }

    /**
     * The adapter is given this same list object, so a removal here is what the thumbnail list
     * shows after setNewData and notifyDataSetChanged.
     */
    private ArrayList<String> stringList;//图片集合。
    private UpDataPicAdapter upDataPicAdapter;//上传图片适配器。
    private ApplicationForDrawPresenter applicationForDrawPresenter;
    /**
     * Sent as refundtype: "1" after the yes option is tapped and "0" after no. The default "1"
     * matches the yes radio.
     */
    private String rtype="1";
    private String goodsid;
    private String orderid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        stringurl=new ArrayList<>();

    }

    /**
     * Each branch goes on only when ClickUtils.isFastClick() returns true; otherwise the click is
     * dropped. R.id.del has no case here, because deletions are handled by the adapter's child
     * click listener in updataPic.
     */
    @OnClick({R.id.ll_back, R.id.ll_yes, R.id.ll_no, R.id.rl_updatapic,R.id.rl_go
,R.id.del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if(!ClickUtils.isFastClick())
                {
                    return;
                }
                finish();
                break;
            case R.id.ll_yes:
                if(!ClickUtils.isFastClick())
                {
                    return;
                }
                // Keeps rtype and the two radio icons in step: the chosen row gets radios and the
                // other gets radion.
                rtype="1";
                ivRadioyes.setImageResource(R.mipmap.radios);
                ivRadiono.setImageResource(R.mipmap.radion);
                break;
            case R.id.ll_no:
                if(!ClickUtils.isFastClick())
                {
                    return;
                }
                rtype="0";
                ivRadioyes.setImageResource(R.mipmap.radion);
                ivRadiono.setImageResource(R.mipmap.radios);
                break;
            case R.id.rl_updatapic:
                if(!ClickUtils.isFastClick())
                {
                    return;
                }
                UpImgPopWindowAboutApplicationfordrawback pop = UpImgPopWindowAboutApplicationfordrawback.getInsts();
                pop.showPop(ApplicationFordrawBackActivity.this);
                break;
            case R.id.rl_go:
                if(!ClickUtils.isFastClick())
                {
                    return;
                }

                // The checks run in order, and the first one that fails shows its toast and stops
                // before the progress bar is shown: the phone must pass MobilesUtils.isMobileNO,
                // the trimmed description must be non-empty, and at least one image URL is needed.
                if(!MobilesUtils.isMobileNO(etPhone.getText().toString().trim()))
                {
                    ToastUtils.showToast(GlobalApplication.getContext(),"请输入正确的手机号呦！");
                    return;
                }
                if(etMiaoshu.getText().toString().trim().equals(""))
                {
                    ToastUtils.showToast(GlobalApplication.getContext(),"请填写您对问题的描述呦！");
                    return;
                }
                if(stringList.size()<=0)
                {
                    ToastUtils.showToast(GlobalApplication.getContext(),"请上传图片呦~");
                    return;
                }
                // Joins the URLs with commas and no trailing separator; for example ["a","b","c"]
                // becomes "a,b,c".
                String imgurl="";
                for(int i=0;i<stringList.size();i++)
                {
                    if(i==0)
                    {
                        imgurl+= stringList.get(i);
                    }else
                    {
                        imgurl+= ","+ stringList.get(i);
                    }
                }
                // Stays visible until showErrorMsg hides it or initRefundapplication finishes the
                // activity.
                pd.setVisibility(View.VISIBLE);
                // The arguments map to the contract as form = description, receiver = phone and
                // refundtype = rtype, with both strings trimmed again here.
                applicationForDrawPresenter.initRefundapplication(etMiaoshu.getText().toString().trim(),goodsid,imgurl,orderid,etPhone.getText().toString().trim(),rtype);

                break;
              default:
                break;



        }
    }

    @Override
    public void showErrorMsg(String msg) {
        pd.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(),msg);
    }

    @Override
    public void initRefund(RefundInfoBean refundInfoBean) {
        // Every field comes from getData().getGoods(). The order number and both amounts get their
        // Chinese labels and the ¥ sign as prefixes.
        Glide.with(GlobalApplication.getContext()).load(refundInfoBean.getData().getGoods().getThumb()).into(commodityimg);
        tvTitel.setText(refundInfoBean.getData().getGoods().getTitle());
        tvOrderid.setText("订单号："+refundInfoBean.getData().getGoods().getOrdersn());
        tvNewmoney.setText("售价：¥"+refundInfoBean.getData().getGoods().getPrice());
        tvOldmoney.setText("实付：¥"+refundInfoBean.getData().getGoods().getRealprice());
    }
    private Uri localUri;
    private Bitmap head;
    @Override
    public void updataPic(UpDataPic upDataPic) {
        // Each call appends one URL. The button is hidden once the count reaches three; for
        // example, the third upload gives a size of 3, so rl_updatapic becomes GONE.
        stringList.add(upDataPic.getData().getUrl());
        if(stringList.size()>=3)
        {
            rlUpdatapic.setVisibility(View.GONE);
        }else
        {
            rlUpdatapic.setVisibility(View.VISIBLE);
        }
        // The adapter is created on the first upload only, along with its delete listener; later
        // uploads just refresh it with the same list.
        if(upDataPicAdapter==null)
        {
            upDataPicAdapter=new UpDataPicAdapter(GlobalApplication.getContext(),stringList);
            upDataPicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.del:
                            if(!ClickUtils.isFastClick())
                            {
                                return;
                            }
                               // Removes by adapter position and then checks the count again;
                               // removing one of three images leaves two, so the upload button
                               // shows again.
                               stringList.remove(position);
                            if(stringList.size()>=3)
                            {
                                rlUpdatapic.setVisibility(View.GONE);
                            }else
                            {
                                rlUpdatapic.setVisibility(View.VISIBLE);
                            }
                                upDataPicAdapter.setNewData(stringList);
                                upDataPicAdapter.notifyDataSetChanged();


                            break;
                    }
                }
            });
            rlc_img.setAdapter(upDataPicAdapter);
        }else
        {
            upDataPicAdapter.setNewData(stringList);
            upDataPicAdapter.notifyDataSetChanged();
        }


        // Hides the progress bar that was passed, together with the bitmap, to the pop window's
        // upload call.
        pd.setVisibility(View.GONE);


    }

    @Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Shared output of the crop step: requests 1 and 2 pass it to SystemProgramUtils.Caiqie,
        // and request 3 decodes it.
        File outputFile = new File("/mnt/sdcard/tupian_out.jpg");
        switch (requestCode) {
            case 1:
                // Request 1 takes a fixed image file, wraps it as a Uri through FileProviderUtils
                // and sends it to cropping.
                File file = new File("/mnt/sdcard/tupian.jpg");
                Uri filtUri = FileProviderUtils.uriFromFile(this, file);
                //采用ForResult打开
                SystemProgramUtils.Caiqie(this, filtUri, outputFile);
                break;
            case 2:
                // Request 2 needs the Uri carried in the returned intent; without one nothing
                // happens.
                if (data == null || data.getData() == null) {
                    return;
                }
                Uri filtUri1 = data.getData();
                //采用ForResult打开
                SystemProgramUtils.Caiqie(this, filtUri1, outputFile);
                break;
            case 3:
                // Request 3 decodes the cropped file. A bitmap that fails to decode is skipped,
                // exceptions are only printed, and the stream is closed in finally on every path.
                InputStream in = null;
                try {
                    Uri uri = Uri.fromFile(outputFile);
                    in = getContentResolver().openInputStream(uri);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        UpImgPopWindowAboutApplicationfordrawback.setPicToViewAndPostAvatar(applicationForDrawPresenter,bitmap,pd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                break;
            default:
                break;
        }

    }
    /**
     * Decides in onRequestPermissionsResult whether the grant succeeded, which picks one of the
     * two toasts.
     */
    IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();//requestPermissions结果处理者。
    //请求相关操作结果回调。
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //判断是否有权限回调的结果，如果是的话执行一定的操作。
        if (requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults)) {
            //请求成功之后的操作。
            Toast.makeText(this, "授权成功，请重新点击刚才的操作！", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "请给APP授权，否则功能无法正常使用！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void initRefundapplication() {
        // Called after a successful submission: confirms with a toast and closes the form.
        ToastUtils.showToast(GlobalApplication.getContext(),"申请完成！");
        finish();
    }
}
