/*
 * Shows one of two coupon lists parsed from the JSON in the fragment's "bean" argument, picked by
 * the "type" argument: "1" lists the coupon entries, and any other value lists the checkstand
 * entries. Each branch switches between an empty-data placeholder and the RecyclerView. It then
 * builds its adapter once, or refreshes the one it already has. Tapping an entry whose used flag
 * is "0" and whose status is true either posts ChangeFragmentMainEvent and brings MainActivity
 * forward, or opens HeXiaoActivity with the entry turned back into JSON. View fields are bound in
 * onCreateView and released in onDestroyView through the stored Unbinder.
 */
package com.misatia.mpsj.ui.fragment.discountcoupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatia.mpsj.EventBus.ChangeFragmentMainEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.DiscountcouponxsAdapter;
import com.misatia.mpsj.adapter.DiscountcouponxxAdapter;
import com.misatia.mpsj.base.BaseCompatFragment;
import com.misatia.mpsj.bean.MycouponBean;
import com.misatia.mpsj.ui.activity.hexiao.HeXiaoActivity;
import com.misatia.mpsj.ui.activity.main.MainActivity;
import com.misatia.mpsj.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

public class DiscountcouponFragment extends BaseCompatFragment {



    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to clear the bound view
     * fields.
     */
    Unbinder unbinder;

    /**
     * Value "1" selects the coupon list; any other non-null value selects the checkstand list.
     */
    private String type;
    private String bean;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rl_nulldata;
    @BindView(R.id.rlv_order)
    RecyclerView rlvOrder;


    /**
     * Each adapter is built on the first initUI that takes its branch and kept afterwards, so
     * later calls only swap its data.
     */
    private DiscountcouponxsAdapter discountcouponxsAdapter;
    private DiscountcouponxxAdapter discountcouponxxAdapter;

    @Override
    public int getLayoutId() {

        return R.layout.fragment_discountcoupon;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {


        bean = getArguments().getString("bean");
        // Parsed with the gson instance inherited from the base class; both lists read below come
        // from its data object.
        MycouponBean mycouponBean = gson.fromJson(bean, MycouponBean.class);
        type = getArguments().getString("type");


        rlvOrder.setHasFixedSize(true);
        // A grid with one column in vertical orientation lays out the same as a plain vertical
        // list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        rlvOrder.setLayoutManager(gridLayoutManager);




          if (type.equals("1")){
              // An empty list shows rl_nulldata and hides the RecyclerView; for example, zero
              // coupons leaves only the placeholder visible.
              if (mycouponBean.getData().getCoupon().size() > 0) {
                  rl_nulldata.setVisibility(View.GONE);
                  rlvOrder.setVisibility(View.VISIBLE);
              } else {
                  rl_nulldata.setVisibility(View.VISIBLE);
                  rlvOrder.setVisibility(View.GONE);
              }


              if (discountcouponxsAdapter == null) {

                  discountcouponxsAdapter = new DiscountcouponxsAdapter(mycouponBean.getData().getCoupon());
                  discountcouponxsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                      @Override
                      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                          // Only continues when ClickUtils.isFastClick() returns true.
                          if (ClickUtils.isFastClick()) {
                              //防止重复点击
                              MycouponBean.DataBean.CouponBean data = (MycouponBean.DataBean.CouponBean)adapter.getData().get(position);
                              // Only unused entries ("0") with a true status react; taps on all
                              // other entries are ignored.
                              if (data.getUsed().equals("0")&&data.isStatus()){
                                  EventBus.getDefault().post(new ChangeFragmentMainEvent());


                                  Intent intent=new Intent(getActivity(),MainActivity.class);

                                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //注意本行的FLAG设置
                                  // CLEAR_TOP together with SINGLE_TOP reuses an existing
                                  // MainActivity in the task, finishing the activities above it,
                                  // instead of stacking a new instance.
                                  intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                  startActivity(intent);
                              }
                          }
                      }
                  });

                  rlvOrder.setAdapter(discountcouponxsAdapter);
              } else {
                  // Re-attaches the kept adapter to the list, then replaces its data with the
                  // newly parsed coupons and redraws.
                  rlvOrder.setAdapter(discountcouponxsAdapter);
                  discountcouponxsAdapter.setNewData(mycouponBean.getData().getCoupon());
                  discountcouponxsAdapter.notifyDataSetChanged();

              }


          }else{

              // Same placeholder rule as the coupon branch, applied to the checkstand list.
              if (mycouponBean.getData().getCheckstand().size() > 0) {
                  rl_nulldata.setVisibility(View.GONE);
                  rlvOrder.setVisibility(View.VISIBLE);
              } else {
                  rl_nulldata.setVisibility(View.VISIBLE);
                  rlvOrder.setVisibility(View.GONE);
              }


              if (discountcouponxxAdapter == null) {

                  discountcouponxxAdapter = new DiscountcouponxxAdapter(mycouponBean.getData().getCheckstand());
                  discountcouponxxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                      @Override
                      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                          if (ClickUtils.isFastClick()) {
                              //防止重复点击
                              MycouponBean.DataBean.CheckstandBean data = (MycouponBean.DataBean.CheckstandBean)adapter.getData().get(position);
                              if (data.getUsed().equals("0")&&data.isStatus()){
                                  Intent intent=new Intent(getActivity(),HeXiaoActivity.class);
                                  // The tapped entry is serialised back to JSON under the
                                  // "mycouponBean" extra, so the next activity receives a String
                                  // and not an object.
                                  intent.putExtra("mycouponBean",""+ gson.toJson(data));
                                  startActivity(intent);

                              }
                          }
                      }
                  });

                  rlvOrder.setAdapter(discountcouponxxAdapter);
              } else {
                  rlvOrder.setAdapter(discountcouponxxAdapter);
                  discountcouponxxAdapter.setNewData(mycouponBean.getData().getCheckstand());
                  discountcouponxxAdapter.notifyDataSetChanged();
              }



          }


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);


        // Bound after super.onCreateView, which supplies the inflated layout that the ids are
        // looked up in.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind throws IllegalStateException.
        unbinder.unbind();
    }


}
