/*
 * Renders each row of an order list, choosing one of two row layouts by item type and then setting
 * the status label and action buttons. The constructor maps type 1 to a single-goods layout and
 * type 2 to a layout with a nested horizontal list of goods, and the base adapter calls convert
 * once per bound row. Status, order id and send type are fixed for the whole adapter, so every row
 * takes the same status branch; only the goods data and the per-row delivery flag come from each
 * item. Button clicks either open the logistics web screen with order extras or hand the order id
 * to the presenter.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.misatia.mpsj.ui.activity.orderlist.OderListPresenter;
import com.misatia.mpsj.ui.activity.webcheckthelogistics.WebCheckTheLogIsTicsActivity;

import java.util.List;

public class OderRecListAdapterMultipleItemAdapter extends BaseMultiItemQuickAdapter<MyMultipleItem, BaseViewHolder> {
    private Activity mActivity;
    /**
     * Order status code, compared as a string in convert against "0", "1", "2", "3", "4" and "-1".
     * For any other value, no branch runs and the status label and buttons keep whatever a
     * recycled view last showed.
     */
    private String status;
    private String id;
    /**
     * Parsed with Integer.valueOf on every bind whose status is "1" or "2". A value above zero
     * selects the branches with logistics or reminder buttons. A non-numeric value makes convert
     * throw NumberFormatException.
     */
    private String sendtype;
    /**
     * Receives the reminder, buy-again and delete requests, always with this adapter's single
     * order id rather than anything read from the row.
     */
    private OderListPresenter allOrderPresenter;

    public OderRecListAdapterMultipleItemAdapter(List<MyMultipleItem> data, String status, Activity mActivity, String id, String sendtype, OderListPresenter oderListPresenter) {
        super(data);
        this.status = status;
        this.id = id;
        this.mActivity = mActivity;
        this.sendtype = sendtype;
        this.allOrderPresenter = oderListPresenter;

        // 1: single goods layout, 2: several goods layout
        addItemType(1, R.layout.item_neworderdetail_item);
        addItemType(2, R.layout.item_neworderdetail_itemmore);

    }


    @Override
    protected void convert(final BaseViewHolder helper, MyMultipleItem item) {
        // Clicks on ll are delivered to whatever item-child-click listener is set on this adapter,
        // not handled here.
        helper.addOnClickListener(R.id.ll);
        switch (helper.getItemViewType()) {
            case 1:
                try {
                    // Title and count come from the first goods entry, so a total of 3 shows "x3".
                    // A null value becomes the text "null" through the string concatenation. An
                    // empty list or null data throws inside the try, and the exception is
                    // swallowed, so these views keep their previous text.
                    helper.setText(R.id.tv_name, "" + item.getData().getList().get(0).getTitle())
                            .setText(R.id.tv_num, "x" + item.getData().getList().get(0).getTotal())
                            .setText(R.id.tv_bg, "" + item.getData().getName());
                } catch (Exception e) {

                }
                try {
                    // Glide is given the application context, so the image load follows the
                    // application lifecycle rather than the activity's. As above, a missing first
                    // entry is ignored and the old image stays.
                    Glide.with(GlobalApplication.getContext()).load(item.getData().getList().get(0).getThumb()).into((ImageView) helper.getView(R.id.img));
                } catch (Exception e) {

                }
                break;
            case 2:
                helper.setText(R.id.tv_bg1, "" + item.getData().getName());
                RecyclerView rlv = helper.getView(R.id.rlv);
                rlv.setHasFixedSize(true);
               // A span count of 1 with horizontal orientation lays all goods out in one
               // horizontally scrolling row.
               GridLayoutManager gridLayoutManager= new GridLayoutManager(mActivity,1,LinearLayoutManager.HORIZONTAL,false);
                rlv.setLayoutManager(gridLayoutManager);
                // A new inner adapter is built on every bind, so a recycled row always shows this
                // order's goods.
                rlv.setAdapter(new OrderRecMoreGoodsAdapter(GlobalApplication.getContext(), item.getData().getList()));
                break;
            default:
                break;

        }
        // Every branch sets the visibility of rl_button, clickone and clicktwo explicitly, because
        // a recycled row may still carry another branch's settings.
        if (status.equals("0")) {
            helper.setText(R.id.tv_status, "待付款");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#ef4242"));
            helper.getView(R.id.rl_button).setVisibility(View.GONE);
            helper.getView(R.id.clickone).setVisibility(View.GONE);
            helper.getView(R.id.clicktwo).setVisibility(View.GONE);
        } else if (status.equals("1")) {

            if (Integer.valueOf(sendtype) > 0) {
                // The row's own flag splits status "1" into awaiting receipt (true), which offers
                // a logistics button, and awaiting shipment (false), which offers a reminder
                // button.
                if (item.getData().isStatus()) {
                    helper.setText(R.id.tv_status, "待收货");
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#999999"));
                    helper.getView(R.id.rl_button).setVisibility(View.VISIBLE);
                    helper.getView(R.id.clickone).setVisibility(View.GONE);
                    helper.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
                    helper.setText(R.id.clicktwo, "查看物流");
                    // setOnClickListener replaces any listener left by an earlier bind. The view
                    // type is read when the button is clicked: type 1 sends the first item's goods
                    // id, and any other type sends an empty goodsid.
                    helper.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == helper.getItemViewType()) {
                                Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                                intent.putExtra("orderid", "" + id);
                                intent.putExtra("status", "" + status);
                                intent.putExtra("goodsid", "" + item.getData().getList().get(0).getGoodsid());
                                mActivity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                                intent.putExtra("orderid", "" + id);
                                intent.putExtra("status", "" + status);
                                intent.putExtra("goodsid", "");
                                mActivity.startActivity(intent);

                            }
                        }
                    });
                } else {
                    helper.setText(R.id.tv_status, "待发货");
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#999999"));
                    helper.getView(R.id.rl_button).setVisibility(View.VISIBLE);
                    helper.setText(R.id.clicktwo, "提醒发货");
                    helper.getView(R.id.clickone).setVisibility(View.GONE);
                    helper.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
                    // Sends a shipping reminder for the adapter-wide order id, whichever row is
                    // clicked.
                    helper.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            allOrderPresenter.orderReminder("" + id);
                        }
                    });
                }
            } else {
                // With a send type of zero or less, status "1" shows awaiting shipment and hides
                // every button.
                helper.getView(R.id.rl_button).setVisibility(View.GONE);
                helper.setText(R.id.tv_status, "待发货");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#999999"));
                helper.getView(R.id.clickone).setVisibility(View.GONE);
                helper.getView(R.id.clicktwo).setVisibility(View.GONE);
            }

        } else if (status.equals("2")) {
            // Status "2" shows awaiting receipt either way; sendtype decides only whether the
            // logistics button appears.
            if (Integer.valueOf(sendtype) > 0) {
                helper.setText(R.id.tv_status, "待收货");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#999999"));
                helper.getView(R.id.rl_button).setVisibility(View.VISIBLE);
                // The text is cleared as well as hidden, so stale label text does not linger on
                // the recycled view.
                helper.setText(R.id.clickone, "");
                helper.getView(R.id.clickone).setVisibility(View.GONE);
                helper.setText(R.id.clicktwo, "查看物流");
                helper.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
                helper.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == helper.getItemViewType()) {
                            Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                            intent.putExtra("orderid", "" + id);
                            intent.putExtra("status", "" + status);
                            intent.putExtra("goodsid", "" + item.getData().getList().get(0).getGoodsid());
                            mActivity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                            intent.putExtra("orderid", "" + id);
                            intent.putExtra("status", "" + status);
                            intent.putExtra("goodsid", "");
                            mActivity.startActivity(intent);
                        }
                    }
                });
            } else {
                helper.setText(R.id.tv_status, "待收货");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#999999"));
                helper.getView(R.id.rl_button).setVisibility(View.GONE);
                helper.getView(R.id.clickone).setVisibility(View.GONE);
                helper.getView(R.id.clicktwo).setVisibility(View.GONE);
            }
        } else if (status.equals("3")) {
            // A completed order shows both buttons: buy again on clickone and view logistics on
            // clicktwo.
            helper.setText(R.id.tv_status, "交易完成");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#5eb054"));
            helper.getView(R.id.rl_button).setVisibility(View.VISIBLE);
            helper.getView(R.id.clickone).setVisibility(View.VISIBLE);
            helper.setText(R.id.clickone, "再次购买");
            helper.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
            // The leading spaces in this label are part of the displayed text and differ from the
            // other logistics labels.
            helper.setText(R.id.clicktwo, "  查看物流");
            helper.getView(R.id.clickone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    allOrderPresenter.orderAgain(id);
                }
            });
            helper.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds the same extras as the other logistics handlers: a single-goods row
                    // passes its first goods id, and a multi-goods row passes an empty one.
                    if (1 == helper.getItemViewType()) {
                        Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                        intent.putExtra("orderid", "" + id);
                        intent.putExtra("status", "" + status);
                        intent.putExtra("goodsid", "" + item.getData().getList().get(0).getGoodsid());
                        mActivity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                        intent.putExtra("orderid", "" + id);
                        intent.putExtra("status", "" + status);
                        intent.putExtra("goodsid", "");
                        mActivity.startActivity(intent);
                    }
                }
            });
        } else if (status.equals("4")) {
            helper.setText(R.id.tv_status, "退换货");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#999999"));
            helper.getView(R.id.rl_button).setVisibility(View.GONE);
            helper.getView(R.id.clickone).setVisibility(View.GONE);
            helper.getView(R.id.clicktwo).setVisibility(View.GONE);
        } else if (status.equals("-1")) {
            // A closed order puts delete on clickone and buy again on clicktwo, which is the
            // reverse of the completed layout's button order.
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
                    allOrderPresenter.orderDel("" + id);
                }
            });
            helper.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    allOrderPresenter.orderAgain(id);
                }
            });
        }
    }
}
