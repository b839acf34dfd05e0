/*
 * Binds one row per refund order, reusing the item_neworderdetail layout. Each row shows the order
 * number, a nested list of at most one item that holds all the order's goods, a price shown only
 * for status "0", and a single details button. OderRecRefundListAdapterMultipleItemAdapter is
 * rebuilt on every bind and receives the order status, id and OrderListRefundPresenter. A tap on a
 * nested row's ll child and a tap on the details button both open OderInfoActivity with the order
 * id and a "refund" type extra.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapterutils.MyRefundMultipleItem;
import com.misatia.mpsj.bean.OderRefundAdapterBean;
import com.misatia.mpsj.bean.OderRefundBean;
import com.misatia.mpsj.ui.activity.OderListRefundActivity.OrderListRefundPresenter;
import com.misatia.mpsj.ui.activity.orderinfo.OderInfoActivity;
import com.misatia.mpsj.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderRecRefundListAdapter extends BaseQuickAdapter<OderRefundBean.DataBean, BaseViewHolder> {
    private final Activity myActivity;
    private OrderListRefundPresenter allOrderPresenter;
    private final Gson gson;
    /**
     * These fields are overwritten on each bind and refer only to the last bound row. The click
     * handlers read the captured contentBean instead.
     */
    private RecyclerView rlv;
    private RelativeLayout rl;
    private List<MyRefundMultipleItem> datas02;
    private OderRecRefundListAdapterMultipleItemAdapter adapter;

    public OrderRecRefundListAdapter(Context context, Activity myActivity, List<OderRefundBean.DataBean> data, OrderListRefundPresenter allOrderPresenter, Gson gson) {
        super(R.layout.item_neworderdetail, data);
        this.myActivity = myActivity;
        this.allOrderPresenter = allOrderPresenter;
        this.gson = gson;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OderRefundBean.DataBean contentBean) {
        baseViewHolder.setText(R.id.number, contentBean.getOrdersn());
        rlv = baseViewHolder.getView(R.id.rlv);
        rlv.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(myActivity, 1, GridLayoutManager.VERTICAL, false);
        rlv.setLayoutManager(gridLayoutManager);
        // This list is rebuilt on every bind. When the order has no goods it stays empty, and the
        // nested list shows nothing.
        datas02 = new ArrayList<MyRefundMultipleItem>();
        // The item type depends on the whole order's goods count rather than on each group, and
        // a single item gets the full goods list. For example, 3 goods give one type-2 item that
        // carries all 3 goods, while 1 good gives one type-1 item.
        if (contentBean.getGoods().size() > 0) {
            if (contentBean.getGoods().size() > 1) {
                datas02.add(new MyRefundMultipleItem(2,
                        new OderRefundAdapterBean
                                (contentBean.getGoods()
                                        ,contentBean.isIs_refund()
                                ,contentBean.getRefundstate())));
            } else {
                datas02.add(new MyRefundMultipleItem(1, new OderRefundAdapterBean
                        (contentBean.getGoods()
                                ,contentBean.isIs_refund()
                                ,contentBean.getRefundstate())));
            }
        }
        // Unlike the order list adapter, no send type is passed here. The nested adapter gets the
        // status, the id and the refund presenter.
        adapter = new OderRecRefundListAdapterMultipleItemAdapter(datas02, contentBean.getStatus(), myActivity, contentBean.getId(), allOrderPresenter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Nested taps on ll reach the detail screen only when ClickUtils.isFastClick()
                // returns true.
                switch (view.getId()) {
                    case R.id.ll:
                        if (!ClickUtils.isFastClick()) {
                            return;
                        } else {
                            Intent intent = new Intent(myActivity, OderInfoActivity.class);
                            intent.putExtra("id", "" + contentBean.getId());
                            intent.putExtra("type","refund");
                            myActivity.startActivity(intent);
                        }
                        break;
                }
            }
        });
        rlv.setAdapter(adapter);
      // getStatus() must be non-null. Any status other than "0" hides and clears the price, so
      // recycled rows do not show a stale amount.
      if (contentBean.getStatus().equals("0")) {
            baseViewHolder.getView(R.id.tv_money).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_money, "¥"+contentBean.getPrice());
        } else {
            baseViewHolder.getView(R.id.tv_money).setVisibility(View.GONE);
            baseViewHolder.setText(R.id.tv_money, "");

        }
        // Every refund row gets the same buttons regardless of status: the first is hidden and the
        // second shows the details label. Both are reset on each bind, which covers recycled rows.
        baseViewHolder.setVisible(R.id.clickone,false);
        baseViewHolder.setVisible(R.id.clicktwo,true);
        baseViewHolder.setText(R.id.clicktwo,"查看详情");
        // This handler is not gated by ClickUtils.isFastClick(), unlike the nested-row tap, but it
        // starts the same screen with the same extras.
        baseViewHolder.setOnClickListener(R.id.clicktwo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(myActivity, OderInfoActivity.class);
                intent.putExtra("id", "" + contentBean.getId());
                intent.putExtra("type","refund");
                myActivity.startActivity(intent);
            }
        });
    }

}
