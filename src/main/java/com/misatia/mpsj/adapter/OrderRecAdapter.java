/*
 * Binds each order of a list to an order row: its number, a nested list of its goods groups, and a
 * price and action bar chosen by the order's status string. convert builds a fresh child adapter
 * per row, whose item child clicks open the order detail screen. It then wires the bar's two
 * buttons, clickone and clicktwo, to presenter calls or to detail, logistics, review and refund
 * screens. The fields rlv, adapter and datas02 are shared across rows and are overwritten on every
 * bind, so they only ever refer to the row bound last.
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
import com.misatia.mpsj.ui.activity.webcheckthelogistics.WebCheckTheLogIsTicsActivity;
import com.misatia.mpsj.ui.fragment.allorderfragment.AllOrderPresenter;
import com.misatia.mpsj.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows use the layout item_neworderdetail; each bound row is one OrderBean.DataBean.ListsBeanX,
 * and the nested goods list inside it is driven by its own adapter.
 */
public class OrderRecAdapter extends BaseQuickAdapter<OrderBean.DataBean.ListsBeanX, BaseViewHolder> {
    /**
     * Reassigned in each convert call, so after scrolling it points at the nested list of the most
     * recently bound row, not of any particular order.
     */
    private RecyclerView rlv;
    private final Activity myActivity;
    /**
     * Replaced with a new instance on every bind; each row's nested RecyclerView keeps its own
     * adapter through setAdapter, independent of this field.
     */
    private OderRecListAdapterFragmentMultipleItemAdapter adapter;

    private OrderRecMoreGoodsAdapter orderRecMoreGoodsAdapter;
    private RelativeLayout rl;
    private AllOrderPresenter allOrderPresenter;
    private final Gson gson;
    /**
     * Rebuilt for each bound row and handed to the child adapter, so it holds the multi-type items
     * of the last order bound.
     */
    private List<MyMultipleItem> datas02;


    /**
     * The list becomes the adapter's backing data; the activity is used for the layout manager and
     * every startActivity call; the presenter receives cancel, pay, remind and finish actions;
     * gson serializes the payment payload.
     */
    public OrderRecAdapter(Context context, Activity activity, List<OrderBean.DataBean.ListsBeanX> lists, AllOrderPresenter allOrderPresenter, Gson gson) {
        super(R.layout.item_neworderdetail, lists);
        this.myActivity = activity;
        this.allOrderPresenter = allOrderPresenter;
        this.gson = gson;
    }

    /**
     * Fills a recycled row for one order; because views are reused, each status branch resets
     * visibility, text and click handlers that an earlier order may have set.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderBean.DataBean.ListsBeanX contentBean) {
        baseViewHolder.setText(R.id.number, contentBean.getOrdersn());
        // Hides the action bar for orders with zero or one goods group, but every listed status
        // branch below sets rl_click visibility again, so this result only survives for a status
        // string outside "0", "1", "2", "3", "4" and "-1".
        if (contentBean.getGoods().size() <= 1) {
            baseViewHolder.getView(R.id.rl_click).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.rl_click).setVisibility(View.VISIBLE);

        }
        // The nested list is set to one column, vertical, not reversed, so goods groups stack top
        // to bottom.
        rlv = (RecyclerView) baseViewHolder.getView(R.id.rlv);
        rlv.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager =//确定放几列布局
                new GridLayoutManager(myActivity, 1, GridLayoutManager.VERTICAL, false);//参四 是否倒序
        rlv.setLayoutManager(gridLayoutManager);
        //设置rlv适配器
        datas02 = new ArrayList<>();

        // One multiple-item entry per goods group, carrying the group's item list, its status flag
        // and its name.
        for (int i = 0; i < contentBean.getGoods().size(); i++) {
            // A group with more than one item gets view type 2, otherwise type 1, including an
            // empty group; for example a group of 3 items is type 2 and a group of 1 item is type
            // 1.
            if (contentBean.getGoods().get(i).getLists().size() > 1) {
                datas02.add(new MyMultipleItem(2, new OderAdapterBean(contentBean.getGoods().get(i).getLists(), contentBean.getGoods().get(i).isStatus(), contentBean.getGoods().get(i).getName())));
            } else {
                datas02.add(new MyMultipleItem(1, new OderAdapterBean(contentBean.getGoods().get(i).getLists(), contentBean.getGoods().get(i).isStatus(), contentBean.getGoods().get(i).getName())));
            }
        }

        // The child adapter also receives the order's status, id, sendtype and the presenter, so
        // nested rows can act on the same order.
        adapter = new OderRecListAdapterFragmentMultipleItemAdapter(datas02, contentBean.getStatus(), myActivity, contentBean.getId(), contentBean.getSendtype(), allOrderPresenter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll:
                        // Navigation proceeds only when ClickUtils.isFastClick() returns true;
                        // otherwise the click is dropped.
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent(myActivity, OderInfoActivity.class);
                        // The id is passed as a string by concatenating with "", which turns a
                        // numeric id into its decimal text.
                        intent.putExtra("id", "" + contentBean.getId());
                        myActivity.startActivity(intent);
                        break;
                }

            }
        });
        rlv.setAdapter(adapter);

        // The price appears only while awaiting payment, prefixed with ¥; a price of "12.50" shows
        // as "¥12.50". For other statuses it is hidden and cleared so a reused row shows no old
        // amount.
        if (contentBean.getStatus().equals("0")) {
            baseViewHolder.getView(R.id.tv_money).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_money, "¥" + contentBean.getPrice());

        } else {
            baseViewHolder.getView(R.id.tv_money).setVisibility(View.GONE);
            baseViewHolder.setText(R.id.tv_money, "");

        }
        // Cleared first because several branches (status "1" with positive sendtype, "3", "4",
        // "-1") never set a status label, and these would otherwise keep a recycled row's text.
        baseViewHolder.setText(R.id.status, "");
        if (contentBean.getStatus().equals("0")) {
            baseViewHolder.getView(R.id.rl_click).setVisibility(View.VISIBLE);
            baseViewHolder.setBackgroundColor(R.id.rl_click, Color.parseColor("#ffffff"));

            baseViewHolder.setText(R.id.status, "待付款");
            // Status "0" means awaiting payment: clickone is labelled "cancel order" and clicktwo
            // "pay".
            baseViewHolder.setText(R.id.clickone, "取消订单").setText(R.id.clicktwo, "付款");
            baseViewHolder.getView(R.id.clickone).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.clickone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling only hands the order id to the presenter; any list refresh is up
                    // to the presenter.
                    allOrderPresenter.orderCancel("" + contentBean.getId());
                }
            });
            baseViewHolder.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The payment payload carries just the order number and price inside a
                    // SubmitorderBean data object.
                    SubmitorderBean bean = new SubmitorderBean();
                    SubmitorderBean.DataBean databean = new SubmitorderBean.DataBean();
                    databean.setOrdersn(contentBean.getOrdersn());
                    databean.setPrice(contentBean.getPrice());
                    bean.setData(databean);

                    // The presenter gets the id, the payload as JSON, and the order number and
                    // price again as separate arguments.
                    allOrderPresenter.orderStatus(contentBean.getId(), gson.toJson(bean), contentBean.getOrdersn(), contentBean.getPrice());
                }
            });


        } else if (contentBean.getStatus().equals("1")) {
            // Integer.valueOf parses sendtype as a decimal integer and throws
            // NumberFormatException on non-numeric text; a positive value hides the whole action
            // bar and both buttons, while zero or below shows a "remind shipment" button.
            if (Integer.valueOf(contentBean.getSendtype()) > 0) {
                baseViewHolder.getView(R.id.rl_click).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.clicktwo).setVisibility(View.GONE);
                // The background is still set on the hidden bar so that a later visibility change
                // does not reveal a recycled row's colour.
                baseViewHolder.setBackgroundColor(R.id.rl_click, Color.parseColor("#fff9f9"));
            } else {
                baseViewHolder.getView(R.id.rl_click).setVisibility(View.VISIBLE);
                baseViewHolder.setBackgroundColor(R.id.rl_click, Color.parseColor("#ffffff"));
                baseViewHolder.setText(R.id.status, "待发货");
                // Only clicktwo is offered here; clickone is blanked, hidden and given an empty
                // handler so a recycled cancel handler cannot fire.
                baseViewHolder.setText(R.id.clickone, "").setText(R.id.clicktwo, "提醒发货");
                baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.clickone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                baseViewHolder.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //提醒发货
                        allOrderPresenter.orderReminder("" + contentBean.getId());

                    }
                });
            }

        } else if (contentBean.getStatus().equals("2")) {
            // Status "2" is awaiting receipt: clicktwo always confirms receipt, while clickone
            // depends on sendtype.
            baseViewHolder.getView(R.id.rl_click).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.status, "待收货");
            baseViewHolder.setText(R.id.clicktwo, "确认收货");
            baseViewHolder.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Confirming receipt passes the order id directly, without the string
                    // conversion used by the other presenter calls.
                    allOrderPresenter.orderFinish(contentBean.getId());
                }
            });


            // Same sendtype rule as status "1": a positive value drops the logistics button and
            // uses the "#fff9f9" background, otherwise the logistics button is shown on "#ffffff".
            if (Integer.valueOf(contentBean.getSendtype()) > 0) {
                baseViewHolder.setText(R.id.clickone, "");
                baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
                baseViewHolder.setBackgroundColor(R.id.rl_click, Color.parseColor("#fff9f9"));

            } else {
                baseViewHolder.setBackgroundColor(R.id.rl_click, Color.parseColor("#ffffff"));
                baseViewHolder.setText(R.id.clickone, "查看物流");
                baseViewHolder.getView(R.id.clickone).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.clickone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //查看物流
                        Intent intent = new Intent(myActivity, WebCheckTheLogIsTicsActivity.class);
                        intent.putExtra("orderid", "" + contentBean.getId());
                        intent.putExtra("status", "" + contentBean.getStatus());
                        // Uses the first item of the first goods group, so the order must have at
                        // least one group containing at least one item, or get(0) throws
                        // IndexOutOfBoundsException.
                        intent.putExtra("goodsid", "" + contentBean.getGoods().get(0).getLists().get(0).getGoodsid());
                        myActivity.startActivity(intent);

                    }
                });
            }

        } else if (contentBean.getStatus().equals("3")) {
            // Status "3" never shows clickone; only the review button, if any, remains.
            baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
            baseViewHolder.setText(R.id.clickone, "");
            // An iscomment value of "0" means the order can still be reviewed, so the bar and a
            // "go review" button are shown.
            if (contentBean.getIscomment().equals("0")) {
                baseViewHolder.getView(R.id.rl_click).setVisibility(View.VISIBLE);
                baseViewHolder.setBackgroundColor(R.id.rl_click, Color.parseColor("#fff9f9"));
                baseViewHolder.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
                baseViewHolder.setText(R.id.clicktwo, "去评价");
                //评价
                baseViewHolder.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // More than one goods group, or one group with several items, leads to a
                        // list to pick which goods to review; exactly one group with exactly one
                        // item goes straight to the review screen. For example 2 groups go to the
                        // list, and 1 group of 3 items also goes to the list.
                        if (contentBean.getGoods().size() > 1) {
                            //进入列表 选择评价的商品
                            Intent intent = new Intent(myActivity, CommentlistActivity.class);
                            intent.putExtra("orderid", "" + contentBean.getId());
                            myActivity.startActivity(intent);
                        } else {
                            if (contentBean.getGoods().get(0).getLists().size() > 1) {
                                Intent intent = new Intent(myActivity, CommentlistActivity.class);
                                intent.putExtra("orderid", "" + contentBean.getId());
                                myActivity.startActivity(intent);
                            } else {
                                //直接进入评价页面
                                Intent intent = new Intent(myActivity, EvaluateActivity.class);
                                intent.putExtra("orderid", "" + contentBean.getId());
                                // Image, name and goods id come from the single group and its only
                                // item, and the name is the group's name rather than the item's.
                                intent.putExtra("img", "" + contentBean.getGoods().get(0).getLists().get(0).getThumb());
                                intent.putExtra("name", "" + contentBean.getGoods().get(0).getName());
                                intent.putExtra("goodsid", "" + contentBean.getGoods().get(0).getLists().get(0).getGoodsid());
                                myActivity.startActivity(intent);

                            }
                        }
                    }
                });

            } else {
                // Already reviewed: the bar and button are hidden, although the button text is
                // still set.
                baseViewHolder.getView(R.id.rl_click).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.clicktwo).setVisibility(View.GONE);
                baseViewHolder.setText(R.id.clicktwo, "去评价");
            }
        } else if (contentBean.getStatus().equals("4")) {
            // Status "4" is the refund state, with both buttons shown on a "#ffffff" bar.
            baseViewHolder.setBackgroundColor(R.id.rl_click, Color.parseColor("#ffffff"));

            baseViewHolder.getView(R.id.rl_click).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.clickone, "查看进度").setText(R.id.clicktwo, "取消退款");
            baseViewHolder.getView(R.id.clickone).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
            // 查看进度 opens the refund details; 取消退款 stays empty, and overwrites a recycled
            // row's earlier handler.
            baseViewHolder.getView(R.id.clickone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(myActivity, DetailSofThereFundActivity.class);
                    intent.putExtra("orderid", "" + contentBean.getId());
                    // Like the logistics screen, this needs at least one goods group with at least
                    // one item.
                    intent.putExtra("goodsid", "" + contentBean.getGoods().get(0).getLists().get(0).getGoodsid());
                    myActivity.startActivity(intent);
                }
            });
            baseViewHolder.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (contentBean.getStatus().equals("-1")) {
            // Status "-1" shows no action bar; both labels are emptied and both buttons hidden.
            baseViewHolder.setBackgroundColor(R.id.rl_click, Color.parseColor("#ffffff"));
            baseViewHolder.getView(R.id.rl_click).setVisibility(View.GONE);
            baseViewHolder.setText(R.id.clickone, "").setText(R.id.clicktwo, "");
            baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.clicktwo).setVisibility(View.GONE);
            // An empty handler replaces whatever a previously bound order attached to clicktwo on
            // this reused view.
            baseViewHolder.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                                                                         @Override
                                                                         public void onClick(View v) {
                                                                         }
                                                                     }
            );

        }


    }

}
