/*
 * Shows one review for a goods item in an order. The goods id and order id come from the launching
 * Intent, and EvaliateInfoPresenter fetches the review. The result comes back to this activity
 * through userGoodsCom on success or showErrorMsg on failure. ButterKnife binds the views in
 * onCreate, where the ShowPicRelation used for tapped images is also created. The reply fills the
 * avatar, name, star level, time, review text and a horizontal strip of review images.
 */
package com.misatia.mpsj.ui.activity.EvaliateInfo;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.ImageAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.EvaliateInfoBean;
import com.misatia.mpsj.relation.ShowPicRelation;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.TimeUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.RatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class EvaliateInfoActivity extends BaseCompatActivity implements EvaliateInfoContract.IEvaliateInfoView{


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
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rb)
    RatingBar rb;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_pingjia)
    TextView tvPingjia;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.tv_titel)
    TextView tvTitel;

    private EvaliateInfoPresenter evaliateInfoPresenter;
    private String orderid;
    private String goodsid;
    private ShowPicRelation showPicRelation;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent; both ids are forwarded to the
        // presenter as they are.
        orderid=getIntent().getStringExtra("orderid");
        goodsid=getIntent().getStringExtra("goodsid");
        evaliateInfoPresenter = new EvaliateInfoPresenter(this);
        // The request is asynchronous, so nothing is drawn here; the views are filled later when
        // the presenter calls back into userGoodsCom or showErrorMsg.
        evaliateInfoPresenter.userGoodsCom(goodsid,orderid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluateinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connects every @BindView field and the @OnClick back handler to the inflated layout.
        ButterKnife.bind(this);
        //获取图片
        showPicRelation = new ShowPicRelation(this);
    }

        @OnClick(R.id.ll_back)
    public void onViewClicked() {
        this.finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        // Receives either the server's msg for a non-zero status or one of the network messages
        // built in EvaliateInfoModel.
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void userGoodsCom(final EvaliateInfoBean evaliateInfoBean) {
        Glide.with(GlobalApplication.getContext())
                .load(evaliateInfoBean.getData().getHeadimgurl())
                .into(civHeadpic);

        tvName.setText(evaliateInfoBean.getData().getNickname());
        rb.setStar((float) Double.parseDouble(evaliateInfoBean.getData().getLevel()));

        // The raw createtime value is formatted by TimeUtils.times before it is shown.
        String times = TimeUtils.times(evaliateInfoBean.getData().getCreatetime());
        tvTime.setText(times);

        tvPingjia.setText(evaliateInfoBean.getData().getContent());

        rlv.setHasFixedSize(true);
        // A span count of 1 with HORIZONTAL orientation lays the images out as a single row that
        // scrolls sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(GlobalApplication.getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        rlv.setLayoutManager(gridLayoutManager);

        // The image list must be non-null. When it is empty, the RecyclerView is set to GONE so it
        // takes no space.
        if (evaliateInfoBean.getData().getImages().size()>0){
            rlv.setVisibility(View.VISIBLE);
            ImageAdapter imageAdapter = new ImageAdapter(GlobalApplication.getContext(), evaliateInfoBean.getData().getImages());
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Taps for which ClickUtils.isFastClick() returns false are ignored.
                    if (!ClickUtils.isFastClick()) return;

                        // The whole image list is handed to ShowPicRelation first. Then the tapped
                        // image's URL, taken by position from the same list, is opened.
                        showPicRelation.getImgArray(evaliateInfoBean.getData().getImages());
                        showPicRelation.openImgApp((String) evaliateInfoBean.getData().getImages().get(position));
                }
            });
            rlv.setAdapter(imageAdapter);

        }else {
            rlv.setVisibility(View.GONE);
        }



    }
}
