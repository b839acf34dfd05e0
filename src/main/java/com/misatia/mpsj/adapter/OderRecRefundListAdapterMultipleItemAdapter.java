/*
 * Renders each row of a refund list. Both item types map to the multi-goods layout and are filled
 * the same way: a label reads refund succeeded or refund in progress from the row's flag, and a
 * nested horizontal list shows the row's goods. The action button area is hidden on every row. The
 * row's ll view is registered for child clicks, so row taps are handled by whoever listens on the
 * adapter.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapterutils.MyRefundMultipleItem;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.ui.activity.OderListRefundActivity.OrderListRefundPresenter;

import java.util.List;

public class OderRecRefundListAdapterMultipleItemAdapter extends BaseMultiItemQuickAdapter<MyRefundMultipleItem, BaseViewHolder> {
    private Activity mActivity;
    private String status;
    private String id;
    private OrderListRefundPresenter allOrderPresenter;

    public OderRecRefundListAdapterMultipleItemAdapter(List<MyRefundMultipleItem> data, String status, Activity mActivity, String id, OrderListRefundPresenter oderListPresenter) {
        super(data);
        this.status = status;
        this.id = id;
        this.mActivity = mActivity;
        this.allOrderPresenter = oderListPresenter;
        // Types 1 and 2 use the same layout, so convert has to fill the same view ids for either
        // type.
        addItemType(1, R.layout.item_neworderdetail_itemmore);
        addItemType(2, R.layout.item_neworderdetail_itemmore);

    }


    @Override
    protected void convert(final BaseViewHolder helper, MyRefundMultipleItem item) {
        helper.addOnClickListener(R.id.ll);
        switch (helper.getItemViewType()) {
            case 1:
                // A true flag shows refund succeeded and a false flag shows refund in progress.
                // Null data throws here, because nothing is caught.
                if (item.getData().isStatus()) {
                    helper.setText(R.id.tv_bg1, "退款成功");
                } else {
                    helper.setText(R.id.tv_bg1, "退款中");
                }
                RecyclerView rlv = helper.getView(R.id.rlv);
                rlv.setHasFixedSize(true);
               // A single horizontal span places the goods in one scrolling row, and a new inner
               // adapter is created on each bind.
               GridLayoutManager gridLayoutManager= new GridLayoutManager(mActivity,1,LinearLayoutManager.HORIZONTAL,false);
                rlv.setLayoutManager(gridLayoutManager);
                rlv.setAdapter(new OrderRecRefundMoreGoodsAdapter(GlobalApplication.getContext(), item.getData().getList()));
                break;
            case 2:
                if (item.getData().isStatus()) {
                    helper.setText(R.id.tv_bg1, "退款成功");
                } else {
                    helper.setText(R.id.tv_bg1, "退款中");
                }
                RecyclerView rlv1 = helper.getView(R.id.rlv);
                rlv1.setHasFixedSize(true);
                GridLayoutManager gridLayoutManager1= new GridLayoutManager(mActivity,1,LinearLayoutManager.HORIZONTAL,false);
                rlv1.setLayoutManager(gridLayoutManager1);
                rlv1.setAdapter(new OrderRecRefundMoreGoodsAdapter(GlobalApplication.getContext(), item.getData().getList()));
                break;
            default:
                break;

        }
        // Buttons are hidden after the switch, so this runs for every view type, including any
        // unmapped one.
        helper.getView(R.id.rl_button).setVisibility(View.GONE);
        helper.getView(R.id.clickone).setVisibility(View.GONE);
        helper.getView(R.id.clicktwo).setVisibility(View.GONE);
    }
}
