/*
 * Shows a list of coupons decoded from a JSON argument and, in one mode, lets the user pick one
 * and send it back. The "type" argument chooses the mode: "1" shows the Y coupons with a
 * selectable adapter and the rlrl bar, and any other value shows the N coupons with rlrl hidden.
 * The chosen row is kept as a text index in isselect, which the item click handler, the adapter's
 * highlight and the tv_yes handler all share. The tv_yes handler posts the chosen coupon as a
 * CouponSelectEvent on the default EventBus and finishes the host activity.
 */
package com.misatia.mpsj.ui.fragment.usediscouncoupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatia.mpsj.EventBus.CouponSelectEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.UseDiscouncouponFragmentXAdapter;
import com.misatia.mpsj.adapter.UseDiscouncouponFragmentYAdapter;
import com.misatia.mpsj.base.BaseCompatFragment;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.UseDiscouncouponBean;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class UseDiscouncouponFragment extends BaseCompatFragment {
    Unbinder unbinder;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rlNulldata;
    @BindView(R.id.rlv_order)
    RecyclerView rlvOrder;
    @BindView(R.id.rlrl)
    RelativeLayout rlrl;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tv_yes)
    TextView tv_yes;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.nulldata)
    ImageView nulldata;
    private UseDiscouncouponFragmentXAdapter useDiscouncouponFragmentXAdapter;
    private UseDiscouncouponFragmentYAdapter useDiscouncouponFragmentYAdapter;
    private UseDiscouncouponBean mycouponBean;
    private String type;
    private String isselect;
    /**
     * Raw JSON from the "bean" argument, which initUI parses into mycouponBean.
     */
    private String bean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_usediscountcoupon;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        // Both "bean" and "type" are required: without them, the parse result or the type.equals
        // check below fails on a null value.
        bean = getArguments().getString("bean");
        mycouponBean =gson.fromJson(bean,UseDiscouncouponBean.class);
        type = getArguments().getString("type");
        rlvOrder.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        rlvOrder.setLayoutManager(gridLayoutManager);
        // An empty string means nothing is selected; otherwise the field holds the row position as
        // text, e.g. "2".
        isselect = "";
        if (type.equals("1")) {
            rlrl.setVisibility(View.VISIBLE);
            useDiscouncouponFragmentYAdapter = new UseDiscouncouponFragmentYAdapter(GlobalApplication.getContext(), mycouponBean.getData().getY(), isselect);
            useDiscouncouponFragmentYAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clicks are dropped unless ClickUtils.isFastClick() returns true.
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    UseDiscouncouponBean.DataBean.YBean yBean = (UseDiscouncouponBean.DataBean.YBean) adapter.getData().get(position);
                    // Only coupons whose used flag is "0" can be picked; tapping any other coupon
                    // just shows a toast.
                    if (yBean.getUsed().equals("0")) {
                        // Tapping the selected row again clears the selection: tapping row 2 gives
                        // "2", tapping row 2 again gives "", and tapping row 3 gives "3".
                        if (isselect.equals(position + "")) {
                            isselect = "";
                        } else {
                            isselect = position + "";
                        }
                        // The adapter was given the initial empty value at construction, so the
                        // new selection is pushed to it and the whole list is redrawn to move the
                        // highlight.
                        useDiscouncouponFragmentYAdapter.setSelect(isselect);
                        useDiscouncouponFragmentYAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(GlobalApplication.getContext(), "当前优惠券不可选！");
                    }
                }
            });
            rlvOrder.setAdapter(useDiscouncouponFragmentYAdapter);
        } else {
            rlrl.setVisibility(View.GONE);
            // The N list gets no click listener, so isselect stays empty in this mode.
            useDiscouncouponFragmentXAdapter = new UseDiscouncouponFragmentXAdapter(GlobalApplication.getContext(), mycouponBean.getData().getN());
            rlvOrder.setAdapter(useDiscouncouponFragmentXAdapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound once the base class has created the layout, and the Unbinder is kept for
        // onDestroyView.
        unbinder= ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so the fragment keeps no references to a destroyed view.
        unbinder.unbind();
    }
    @OnClick(R.id.tv_yes)
    public void onViewClicked() {
        // isselect is an index into the Y list, so an empty value means no coupon has been chosen.
        if(isselect==null||isselect.equals("")){
            ToastUtils.showToast(GlobalApplication.getContext(),"请选择优惠券！");

        }else {
            if(mycouponBean!=null){
                // The stored text is turned back into an int to fetch the same Y coupon the user
                // tapped, and the event carries that coupon to its subscribers.
                EventBus.getDefault().post(new CouponSelectEvent(mycouponBean.getData().getY().get(Integer.valueOf(isselect))));
                getActivity().finish();
            }
        }
    }
}
