/*
 * Binds each order row of a list whose rows come in two kinds. Type 1 shows one goods item with
 * title, count, name and image; type 2 shows a nested horizontal list of all goods. The status, id
 * and sendtype fields are fixed per adapter, so every row gets the same status label and the same
 * set of buttons. Buttons either open WebCheckTheLogIsTicsActivity with the order id, status and
 * goods id as extras, or call orderReminder, orderAgain or orderDel on the presenter. Exceptions
 * thrown while binding are caught and ignored, so a row with bad data is left partly filled.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapterutils.MyMultipleItem;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.OrderBean;
import com.misatia.mpsj.ui.activity.webcheckthelogistics.WebCheckTheLogIsTicsActivity;
import com.misatia.mpsj.ui.fragment.allorderfragment.AllOrderPresenter;

import java.util.List;

public class OderRecListAdapterFragmentMultipleItemAdapter extends BaseMultiItemQuickAdapter<MyMultipleItem, BaseViewHolder> {
    private Activity mActivity;
    /**
     * Order status code compared against "0", "1", "2", "3", "4" and "-1"; any other value sets no
     * status text or button state at all.
     */
    private String status;
    private String id;
    /**
     * Parsed with Integer.valueOf only for statuses "1" and "2"; a non-numeric value throws and
     * the outer catch leaves the status views untouched.
     */
    private String sendtype;
    /**
     * Receives the reminder, buy-again and delete calls, each keyed by the order id.
     */
    private AllOrderPresenter allOrderPresenter;

    /**
     * mActivity is both the Context for the nested layout manager and the Activity that launches
     * the logistics screen.
     */
    public OderRecListAdapterFragmentMultipleItemAdapter(List<MyMultipleItem> data,  String status, Activity mActivity, String id, String sendtype, AllOrderPresenter oderListPresenter) {
        super(data);
        this.status = status;
        this.id = id;
        this.mActivity = mActivity;
        this.sendtype = sendtype;
        this.allOrderPresenter = oderListPresenter;
        // 1: single goods row, 2: horizontal list of several goods
        addItemType(1, R.layout.item_neworderdetail_item);
        addItemType(2, R.layout.item_neworderdetail_itemmore);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MyMultipleItem item) {
        // Makes taps on R.id.ll reach the adapter's item-child click listener; this runs before
        // the type switch, so both row types get it.
        helper.addOnClickListener(R.id.ll);
        // The value is the item type reported by MyMultipleItem, matched against the two
        // addItemType registrations in the constructor.
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 1:
                try {
                    // Only the first goods entry is shown. With an empty list, get(0) throws
                    // before any setText runs, and a recycled view keeps the texts from its
                    // previous row.
                    helper.setText(R.id.tv_name, item.getData().getList().get(0).getTitle() + "")
                            .setText(R.id.tv_num, "x" + item.getData().getList().get(0).getTotal())
                            .setText(R.id.tv_bg, "" + item.getData().getName());
                    // Glide is given the application context, so the image request is not tied to
                    // the activity's lifecycle.
                    Glide.with(GlobalApplication.getContext()).load(item.getData().getList().get(0).getThumb()).into(((ImageView) helper.getView(R.id.img)));
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    helper.setText(R.id.tv_bg1, "" + item.getData().getName());
                    RecyclerView rlv = (RecyclerView) helper.getView(R.id.rlv);
                    rlv.setHasFixedSize(true);
                    // A span count of 1 with HORIZONTAL orientation lays the goods out in one row
                    // that scrolls sideways.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 1, GridLayoutManager.HORIZONTAL, false);
                    rlv.setLayoutManager(gridLayoutManager);
                    // A new adapter over the full goods list is built on every bind, so a recycled
                    // nested list always shows the current order's goods.
                    OrderRecMoreGoodsAdapter orderRecMoreGoodsAdapter = new OrderRecMoreGoodsAdapter(GlobalApplication.getContext(), item.getData().getList());
                    rlv.setAdapter(orderRecMoreGoodsAdapter);
                } catch (Exception e) {
                }
                break;

        }
        // Runs for both row types, after the type-specific content, and sets the status label and
        // the two action buttons.
        try {
            // A null status throws here and is caught, leaving every status view as it was.
            if (status.equals("0")) {
                helper.setText(R.id.tv_status, "待付款");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#ef4242"));
                // Each branch sets the visibility of rl_button, clickone and clicktwo explicitly
                // because recycled rows keep the state of an earlier bind.
                helper.getView(R.id.rl_button).setVisibility(View.GONE);
                helper.getView(R.id.clickone).setVisibility(View.GONE);
                helper.getView(R.id.clicktwo).setVisibility(View.GONE);
            } else if (status.equals("1")) {
                // For example, "2" gives 2 > 0 and shows a button, while "0" hides all of them.
                if (Integer.valueOf(sendtype) > 0) {
                    // When isStatus() is true the row reads "awaiting receipt" with a logistics
                    // button; when false it reads "awaiting shipment" with a reminder button.
                    if (item.getData().isStatus()) {
                        helper.setText(R.id.tv_status, "待收货");
                        helper.setTextColor(R.id.tv_status, Color.parseColor("#999999"));
                        helper.getView(R.id.rl_button).setVisibility(View.VISIBLE);
                        helper.getView(R.id.clickone).setVisibility(View.GONE);
                        helper.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
                        helper.setText(R.id.clicktwo, "查看物流");
                        // setOnClickListener replaces any listener from an earlier bind; the
                        // anonymous class captures this bind's helper and item.
                        helper.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The type is read at click time. Type 1 passes the first goods
                                // id, and type 2 passes an empty goodsid, so the logistics screen
                                // has no single goods item. The click runs outside the bind's try,
                                // so an empty goods list throws at this point.
                                if (1 == helper.getItemViewType()) {
                                    Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                                    intent.putExtra("orderid", id + "");
                                    intent.putExtra("status", status + "");
                                    intent.putExtra("goodsid", item.getData().getList().get(0).getGoodsid() + "");
                                    mActivity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                                    intent.putExtra("orderid", id + "");
                                    intent.putExtra("status", status + "");
                                    intent.putExtra("goodsid", "");
                                    mActivity.startActivity(intent);
                                }

                            }
                        });
                    } else {
                        helper.setText(R.id.tv_status, "待发货");
                        helper.setTextColor(R.id.tv_status, Color.parseColor("#999999"));
                        helper.getView(R.id.rl_button).setVisibility(View.VISIBLE);
                        // Sets the text of the same clicktwo view that the other branches label
                        // "view logistics".
                        helper.setText(R.id.clicktwo, "提醒发货");
                        helper.getView(R.id.clickone).setVisibility(View.GONE);
                        helper.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
                        helper.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Asks the presenter to send a shipping reminder for this order,
                                // using id as a string.
                                allOrderPresenter.orderReminder("" + id);
                            }
                        });
                    }
                } else {
                    // With sendtype 0 or below, no buttons are shown and the label still reads
                    // "awaiting shipment".
                    helper.getView(R.id.rl_button).setVisibility(View.GONE);
                    helper.setText(R.id.tv_status, "待发货");
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#999999"));
                    helper.getView(R.id.clickone).setVisibility(View.GONE);
                    helper.getView(R.id.clicktwo).setVisibility(View.GONE);
                }
            } else if (status.equals("2")) {
                // Status "2" matches the isStatus() true path of status "1", but here the data
                // flag is not checked.
                if (Integer.valueOf(sendtype) > 0) {
                    helper.setText(R.id.tv_status, "待收货");
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#999999"));
                    helper.getView(R.id.rl_button).setVisibility(View.VISIBLE);
                    // clickone's text is cleared and then hidden, so stale text from an earlier
                    // status cannot show if it is made visible later.
                    helper.setText(R.id.clickone, "");
                    helper.getView(R.id.clickone).setVisibility(View.GONE);
                    helper.setText(R.id.clicktwo, "查看物流");
                    helper.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
                    helper.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == helper.getItemViewType()) {
                                Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                                intent.putExtra("orderid", id + "");
                                intent.putExtra("status", status + "");
                                intent.putExtra("goodsid", item.getData().getList().get(0).getGoodsid() + "");
                                mActivity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                                intent.putExtra("orderid", id + "");
                                intent.putExtra("status", status + "");
                                intent.putExtra("goodsid", "");
                                mActivity.startActivity(intent);
                            }

                        }
                    });
                } else {
                    // Without a positive sendtype the label stays "awaiting receipt" but the
                    // logistics button is hidden.
                    helper.setText(R.id.tv_status, "待收货");
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#999999"));
                    helper.getView(R.id.rl_button).setVisibility(View.GONE);
                    helper.getView(R.id.clickone).setVisibility(View.GONE);
                    helper.getView(R.id.clicktwo).setVisibility(View.GONE);
                }
            } else if (status.equals("3")) {
                // A completed order gets a green label and both buttons: clickone is "buy again"
                // and clicktwo is "view logistics".
                helper.setText(R.id.tv_status, "交易完成");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#5eb054"));
                helper.getView(R.id.rl_button).setVisibility(View.VISIBLE);
                helper.getView(R.id.clickone).setVisibility(View.VISIBLE);
                helper.setText(R.id.clickone, "再次购买");
                helper.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
                helper.setText(R.id.clicktwo, "查看物流");
                helper.getView(R.id.clickone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes id as is, unlike orderReminder and orderDel, which get "" + id.
                        allOrderPresenter.orderAgain(id);
                    }
                });
                helper.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Uses the same extras as the other logistics handlers: the first goods id
                        // for type 1, an empty goods id for type 2.
                        if (1 == helper.getItemViewType()) {
                            Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                            intent.putExtra("orderid", id + "");
                            intent.putExtra("status", status + "");
                            intent.putExtra("goodsid", item.getData().getList().get(0).getGoodsid() + "");
                            mActivity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                            intent.putExtra("orderid", id + "");
                            intent.putExtra("status", status + "");
                            intent.putExtra("goodsid", "");
                            mActivity.startActivity(intent);
                        }

                    }
                });
            } else if (status.equals("4")) {
                // Return/exchange orders show only the grey label and no action buttons.
                helper.setText(R.id.tv_status, "退换货");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#999999"));
                helper.getView(R.id.rl_button).setVisibility(View.GONE);
                helper.getView(R.id.clickone).setVisibility(View.GONE);
                helper.getView(R.id.clicktwo).setVisibility(View.GONE);
            } else if (status.equals("-1")) {
                // A closed order swaps the button roles compared with status "3": clickone deletes
                // the order and clicktwo buys again.
                helper.setText(R.id.tv_status, "交易关闭");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#999999"));
                helper.getView(R.id.rl_button).setVisibility(View.VISIBLE);
                helper.getView(R.id.clickone).setVisibility(View.VISIBLE);
                helper.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
                helper.setText(R.id.clickone, "删除订单");
                helper.setText(R.id.clicktwo, "再次购买");
                helper.getView(R.id.clickone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks the presenter to delete the order by id; any update to the list is
                        // left to the presenter.
                        allOrderPresenter.orderDel("" + id);
                    }
                });
                helper.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same buy-again call as status "3", bound here to clicktwo instead of
                        // clickone.
                        allOrderPresenter.orderAgain(id);
                    }
                });
            }
        } catch (Exception e) {

        }

    }
}
