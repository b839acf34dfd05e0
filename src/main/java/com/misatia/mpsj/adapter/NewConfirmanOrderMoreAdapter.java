/*
 * Shows an order-confirmation list in which each row is a group of line items. Each bind sums
 * price times quantity across the group into a subtotal and adds the quantities into an item
 * count. It then lists the group's items in a nested single-column RecyclerView fed by
 * NewConfirmanOrderMoreItemAdapter.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.ConfirmanorderMoreBean;
import com.misatia.mpsj.view.FullyGridLayoutManager;

import java.math.BigDecimal;
import java.util.ArrayList;

public class NewConfirmanOrderMoreAdapter extends BaseQuickAdapter<ArrayList<ConfirmanorderMoreBean.DataBean.ListsBean>,
            BaseViewHolder> {
    private Activity activity;

    public NewConfirmanOrderMoreAdapter(Activity activity,
                                        ArrayList<ArrayList<ConfirmanorderMoreBean.DataBean.ListsBean>> data) {
        super(R.layout.item_newconfirmanorder, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ArrayList<ConfirmanorderMoreBean.DataBean.ListsBean> dataBean) {
        //小计计算
        BigDecimal expressmoney = new BigDecimal(0);
        // Example: prices 12.5 and 3 with quantities 2 and 4 give 25 + 12, so the subtotal is 37.
        for (int i = 0; i < dataBean.size(); i++) {
            BigDecimal b1 = new BigDecimal(dataBean.get(i).getMarketprice());
            BigDecimal b2 = new BigDecimal(dataBean.get(i).getTotal());
            BigDecimal multiply = b1.multiply(b2);
            expressmoney = expressmoney.add(multiply);
        }
        //商品总数计算
        int count = 0;
        // With the same quantities, 2 and 4, the item count is 6.
        for (int i = 0; i < dataBean.size(); i++) {
            Integer.valueOf(dataBean.get(i).getTotal()).intValue();
            count += Integer.valueOf(dataBean.get(i).getTotal()).intValue();
        }
        baseViewHolder.setText(R.id.tv_summoney, "¥" + expressmoney.add(new BigDecimal(0)))
                .setText(R.id.quantityofcommodity, "" + count);
        RecyclerView view = (RecyclerView) baseViewHolder.getView(R.id.rlv);
        view.setHasFixedSize(true);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
        view.setLayoutManager(gridLayoutManager);
        // Nested scrolling is turned off so drags scroll the outer list rather than this inner
        // one.
        view.setNestedScrollingEnabled(false);
        // A new layout manager and inner adapter are made on every bind, so a recycled row shows
        // only its current group.
        NewConfirmanOrderMoreItemAdapter newConfirmanOrderMoreItemAdapter = new NewConfirmanOrderMoreItemAdapter(activity, dataBean);
        view.setAdapter(newConfirmanOrderMoreItemAdapter);
    }
}
