/*
 * Binds one row per order in an order list. Each row shows the order number, a nested list of the
 * order's goods groups, a price shown only for status "0", and up to two action buttons. The
 * button labels and click behaviour are chosen by the order status string and, for some statuses,
 * by the send type. The nested list is driven by OderRecListAdapterMultipleItemAdapter, which is
 * rebuilt on every bind. Clicks either call the shared OderListPresenter with the order id or
 * start another activity from myActivity with the id as an extra.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapterutils.MyMultipleItem;
import com.misatia.mpsj.bean.OderAdapterBean;
import com.misatia.mpsj.bean.OrderBean;
import com.misatia.mpsj.bean.SubmitorderBean;
import com.misatia.mpsj.ui.activity.commentlist.CommentlistActivity;
import com.misatia.mpsj.ui.activity.detailsoftherefund.DetailSofThereFundActivity;
import com.misatia.mpsj.ui.activity.evaluate.EvaluateActivity;
import com.misatia.mpsj.ui.activity.orderinfo.OderInfoActivity;
import com.misatia.mpsj.ui.activity.orderlist.OderListPresenter;
import com.misatia.mpsj.ui.activity.webcheckthelogistics.WebCheckTheLogIsTicsActivity;
import com.misatia.mpsj.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderRecListAdapter extends BaseQuickAdapter<OrderBean.DataBean.ListsBeanX, BaseViewHolder> {
    private final Activity myActivity;
    private OderListPresenter allOrderPresenter;
    private final Gson gson;
    /**
     * These fields are overwritten on every convert call, so after binding they refer only to the
     * most recently bound row. The click handlers below read the captured contentBean instead, so
     * each row acts on its own order.
     */
    private RecyclerView rlv;
    private RelativeLayout rl;
    private List<MyMultipleItem> datas02;
    private OrderRecMoreGoodsAdapter orderRecMoreGoodsAdapter;
    private OderRecListAdapterMultipleItemAdapter adapter;

    /**
     * Every row inflates item_neworderdetail. The presenter and Gson are kept for the button
     * handlers and for the nested adapter.
     */
    public OrderRecListAdapter(Context context, Activity myActivity, List<OrderBean.DataBean.ListsBeanX> data, OderListPresenter allOrderPresenter, Gson gson) {
        super(R.layout.item_neworderdetail, data);
        this.myActivity = myActivity;
        this.allOrderPresenter = allOrderPresenter;
        this.gson = gson;
    }

    /**
     * BaseQuickAdapter calls this for each row shown, including recycled views. That is why the
     * branches below reset text, visibility and listeners that an earlier order may have left on
     * the same views.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderBean.DataBean.ListsBeanX contentBean) {
        baseViewHolder.setText(R.id.number, contentBean.getOrdersn());
        rlv = baseViewHolder.getView(R.id.rlv);
        // This tells RecyclerView that its size does not depend on the adapter contents, so
        // content changes don't force a relayout of the parent.
        rlv.setHasFixedSize(true);
        // One vertical span, so goods groups stack in a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(myActivity, 1, GridLayoutManager.VERTICAL, false);
        rlv.setLayoutManager(gridLayoutManager);
        // A fresh list is built on every bind, so items from a previously bound order never leak
        // into this row.
        datas02 = new ArrayList<MyMultipleItem>();
        for (int i = 0; i < contentBean.getGoods().size(); i++) {
            // A group with more than one entry becomes view type 2, and any other group, including
            // an empty one, becomes type 1. For example, groups of 3 and 1 entries give nested
            // items of type 2 then type 1. Each item carries the group's entries, its status flag
            // and its name.
            if (contentBean.getGoods().get(i).getLists().size() > 1) {
                datas02.add(new MyMultipleItem(2, new OderAdapterBean
                        (contentBean.getGoods().get(i).getLists()
                                , contentBean.getGoods().get(i).isStatus()
                                , contentBean.getGoods().get(i).getName())));
            } else {
                datas02.add(new MyMultipleItem(1, new OderAdapterBean
                        (contentBean.getGoods().get(i).getLists()
                                , contentBean.getGoods().get(i).isStatus()
                                , contentBean.getGoods().get(i).getName())));
            }
        }


        // The nested adapter also receives the order status, id, send type and presenter, so its
        // own rows can act on the order.
        adapter = new OderRecListAdapterMultipleItemAdapter(datas02, contentBean.getStatus(), myActivity, contentBean.getId(), contentBean.getSendtype(), allOrderPresenter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only taps on a nested row's ll child are handled. They open the order detail
                // screen with the id as a string extra, and only when ClickUtils.isFastClick()
                // returns true.
                switch (view.getId()) {
                    case R.id.ll:
                        if (!ClickUtils.isFastClick()) {
                            return;
                        } else {
                            Intent intent = new Intent(myActivity, OderInfoActivity.class);
                            intent.putExtra("id", "" + contentBean.getId());
                            myActivity.startActivity(intent);
                        }
                        break;
                }
            }
        });

        rlv.setAdapter(adapter);
        // getStatus() must be non-null, because equals is called on it. Any status other than "0"
        // hides and clears the price, so a recycled row does not keep a previous order's amount.
        if (contentBean.getStatus().equals("0")) {
            baseViewHolder.getView(R.id.tv_money).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_money, "¥"+contentBean.getPrice());
        } else {
            baseViewHolder.getView(R.id.tv_money).setVisibility(View.GONE);
            baseViewHolder.setText(R.id.tv_money, "");

        }
        // The label is cleared first because statuses "1" with a positive send type, "3", "4",
        // "-1" and any unlisted status never set it.
        baseViewHolder.setText(R.id.status, "");
        if (contentBean.getStatus().equals("0")) {
            baseViewHolder.getView(R.id.rl_click).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.status, "待付款");
            // Status "0" shows both buttons: the first cancels the order, and the second starts
            // payment.
            baseViewHolder.setText(R.id.clickone, "取消订单").setText(R.id.clicktwo, "付款");
            baseViewHolder.getView(R.id.clickone).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.clickone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order id is passed as a string here, while the payment and finish calls
                    // pass the raw id.
                    allOrderPresenter.orderCancel("" + contentBean.getId());

                }
            });
            baseViewHolder.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Payment wraps the order number and price in a SubmitorderBean and serialises
                    // it with the shared Gson. The resulting JSON goes to orderStatus together
                    // with the raw id, the order number and the price.
                    SubmitorderBean submitorderBean = new SubmitorderBean();
                    SubmitorderBean.DataBean dataBean = new SubmitorderBean.DataBean();
                    dataBean.setOrdersn(contentBean.getOrdersn());
                    dataBean.setPrice(contentBean.getPrice());
                    submitorderBean.setData(dataBean);
                    allOrderPresenter.orderStatus(contentBean.getId(), gson.toJson(submitorderBean), contentBean.getOrdersn(), contentBean.getPrice());
                }
            });

        } else if (contentBean.getStatus().equals("1")) {
            // Integer.valueOf parses the send-type string, so a null or non-numeric value throws
            // here. A positive value hides the whole action area. Zero or a negative value shows
            // only the second button, which sends a reminder.
            if (Integer.valueOf(contentBean.getSendtype()) > 0) {
                baseViewHolder.getView(R.id.rl_click).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.clicktwo).setVisibility(View.GONE);
            } else {
                baseViewHolder.getView(R.id.rl_click).setVisibility(View.VISIBLE);
                baseViewHolder.setText(R.id.status, "待发货");
                baseViewHolder.setText(R.id.clickone, "").setText(R.id.clicktwo, "提醒发货");
                baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.clicktwo).setVisibility(View.VISIBLE);

                // An empty listener replaces any handler that a recycled row kept from another
                // status, so the hidden first button does nothing.
                baseViewHolder.getView(R.id.clickone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                baseViewHolder.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reminder goes through the presenter with the id as a string.
                        allOrderPresenter.orderReminder("" + contentBean.getId());
                    }
                });
            }


        } else if (contentBean.getStatus().equals("2")) {
            baseViewHolder.getView(R.id.rl_click).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.status, "待收货");
            baseViewHolder.setText(R.id.clicktwo, "确认收货");
            baseViewHolder.getView(R.id.clicktwo).setVisibility(View.VISIBLE);


            baseViewHolder.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second button always finishes the order through the presenter, whatever
                    // the send type.
                    allOrderPresenter.orderFinish(contentBean.getId());
                }
            });
            // Parsing works the same way as for status "1". A positive send type hides the
            // logistics button, and otherwise it is shown with its own click handler.
            if (Integer.valueOf(contentBean.getSendtype()) > 0) {
                baseViewHolder.setText(R.id.clickone, "");
                baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
            } else {
                baseViewHolder.setText(R.id.clickone, "查看物流");
                baseViewHolder.getView(R.id.clickone).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.clickone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The logistics screen receives the order id and status as strings, with
                        // an empty goodsid extra.
                        Intent intent = new Intent(myActivity, WebCheckTheLogIsTicsActivity.class);
                        intent.putExtra("orderid", "" + contentBean.getId());
                        intent.putExtra("status", "" + contentBean.getStatus());
                        intent.putExtra("goodsid", "");
                        myActivity.startActivity(intent);
                    }
                });

            }


        } else if (contentBean.getStatus().equals("3")) {
            // For status "3" the first button is always hidden. The second button appears only
            // while iscomment is "0".
            baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
            baseViewHolder.setText(R.id.clickone, "");
            // 评价
            if (contentBean.getIscomment().equals("0")) {
                baseViewHolder.getView(R.id.rl_click).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
                baseViewHolder.setText(R.id.clicktwo, "去评价");
                baseViewHolder.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // More than one group, or one group holding more than one entry, opens the
                        // comment list for the whole order. Exactly one group with one entry opens
                        // the single-item evaluate screen instead, with that entry's thumbnail and
                        // goods id and the group's name. With no groups, or an empty single group,
                        // get(0) throws.
                        if (contentBean.getGoods().size() > 1) {
                            Intent intent = new Intent(myActivity, CommentlistActivity.class);
                            intent.putExtra("orderid", contentBean.getId() + "");
                            myActivity.startActivity(intent);
                        } else {
                            if (contentBean.getGoods().get(0).getLists().size() > 1) {
                                Intent intent = new Intent(myActivity, CommentlistActivity.class);
                                intent.putExtra("orderid", contentBean.getId() + "");
                                myActivity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(myActivity, EvaluateActivity.class);
                                intent.putExtra("orderid", contentBean.getId() + "");
                                intent.putExtra("img", contentBean.getGoods().get(0).getLists().get(0).getThumb() + "");
                                intent.putExtra("name", contentBean.getGoods().get(0).getName() + "");
                                intent.putExtra("goodsid", contentBean.getGoods().get(0).getLists().get(0).getGoodsid() + "");
                                myActivity.startActivity(intent);
                            }

                        }
                    }
                });

            } else {
                // Once the order has a comment, the action area is hidden. The label is still set,
                // but no listener is replaced.
                baseViewHolder.getView(R.id.rl_click).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.clicktwo).setVisibility(View.GONE);
                baseViewHolder.setText(R.id.clicktwo, "去评价");

            }

        } else if (contentBean.getStatus().equals("4")) {
            baseViewHolder.getView(R.id.rl_click).setVisibility(View.VISIBLE);
            ;
            // Status "4" shows both buttons. The first opens the refund detail screen, and the
            // second gets an empty handler.
            baseViewHolder.setText(R.id.clickone, "查看进度").setText(R.id.clicktwo, "取消退款");
            baseViewHolder.getView(R.id.clickone).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.clicktwo).setVisibility(View.VISIBLE);

            baseViewHolder.getView(R.id.clickone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(myActivity, DetailSofThereFundActivity.class);
                    intent.putExtra("orderid", contentBean.getId() + "");
                    // Only the first entry of the first group is sent, so this click expects at
                    // least one group with at least one entry.
                    intent.putExtra("goodsid", contentBean.getGoods().get(0).getLists().get(0).getGoodsid() + "");
                    myActivity.startActivity(intent);
                }
            });
            baseViewHolder.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } else if (contentBean.getStatus().equals("-1")) {
            // Status "-1" hides the whole action area and both buttons, clearing their text and
            // the second button's listener.
            baseViewHolder.setBackgroundColor(R.id.rl_click, Color.parseColor("#ffffff"));
            baseViewHolder.getView(R.id.rl_click).setVisibility(View.GONE);
            baseViewHolder.setText(R.id.clickone, "").setText(R.id.clicktwo, "");
            baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.clicktwo).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

}
