/*
 * Shows each goods group of one order as a row with its goods price, item count, freight, coupon
 * deduction and the total derived from them, and nests an OderInfoListAdapter that lists the
 * group's goods. The order-wide status string and sendtype, fixed at construction, choose which
 * footer buttons (rl_click, clickone, clicktwo) appear and what they start: a re-order or shipping
 * reminder through OderInfoPresenter, or the WebCheckTheLogIsTicsActivity logistics page. Taps on
 * a nested item's clickone come back to a listener set here, which opens a refund screen,
 * re-orders, or goes through conversationWrapper to conversation for the customer-service chat.
 */
package com.misatia.mpsj.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQAgent;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.core.callback.OnClientOnlineCallback;
import com.meiqia.core.callback.OnMessageSendCallback;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.OrderInfoBean;
import com.misatia.mpsj.ui.activity.applicationfordrawback.ApplicationFordrawBackActivity;
import com.misatia.mpsj.ui.activity.detailsoftherefund.DetailSofThereFundActivity;
import com.misatia.mpsj.ui.activity.orderinfo.OderInfoPresenter;
import com.misatia.mpsj.ui.activity.webcheckthelogistics.WebCheckTheLogIsTicsActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.MQGlideImageLoader4;
import com.misatia.mpsj.utils.PrefUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class OderInfoAdapter extends BaseQuickAdapter<OrderInfoBean.DataBean.GoodsBean,BaseViewHolder> {

    /**
     * Host screen used to start every Intent, to check and request permissions, and to build the
     * nested layout manager.
     */
    private Activity mActivity;
    /**
     * Order status code, compared only as strings. The branches here handle "0" (awaiting
     * payment), "1" (awaiting shipment), "2", "3", "4", "5" and "-1"; any other value leaves the
     * footer buttons as the layout inflates them.
     */
    private String status;
    /**
     * Parsed with Integer.valueOf for statuses "1" and "2", so it must hold an integer there or
     * binding throws NumberFormatException. A value above zero enables the logistics or reminder
     * button.
     */
    private String sendtype;
    /**
     * Order id passed to every logistics and refund screen and to the presenter's re-order and
     * reminder calls.
     */
    private String orderid;
    /**
     * Request code handed to requestPermissions. The permission result reaches the activity's
     * onRequestPermissionsResult with this code, not this adapter.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    private OderInfoPresenter oderInfoPresenter;
    /**
     * Order number that conversation sends as a chat text message.
     */
    private final String odersn;
    private final String couponprice;

    public OderInfoAdapter(Context context, List<OrderInfoBean.DataBean.GoodsBean> datas, String status
            , String sendtype, Activity mActivity, OderInfoPresenter oderInfoPresenter
            , String orderid, String odersn, String couponprice) {
        super(R.layout.item_orderinfolist, datas);
        this.oderInfoPresenter = oderInfoPresenter;
        this.mActivity = mActivity;
        this.status = status;
        this.sendtype = sendtype;
        this.orderid = orderid;
        this.odersn = odersn;
        this.couponprice = couponprice;
    }

    /**
     * 创建前检查读写权限是否开启，有权限则直接创建会话，没权限则申请权限
     */
    private void conversationWrapper() {
        // Without the storage permission, the request is only started and this tap opens no chat;
        // conversation runs only when the permission is already granted.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    mActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);

        } else {
            conversation();
        }
    }

    /** Opens a refund screen for one goods of this order. */
    private void refund(Class<?> screen, String goodsid) {
        // Both ids go in as String extras, so the receiving screen reads them with getStringExtra.
        Intent intent = new Intent(mActivity, screen);
        intent.putExtra("goodsid", "" + goodsid);
        intent.putExtra("orderid", "" + orderid);
        mActivity.startActivity(intent);
    }

    /**
     * Opens the customer-service chat. It sets the SDK-wide image loader and avatar flag, builds
     * the client profile from stored preferences (each defaulting to an empty string), and
     * registers that profile. It then brings the client online under an id made from "XTX" and the
     * stored phone, sends the order number as a text message, and starts the chat screen. Each SDK
     * call is issued without waiting for the previous callback, and every callback is empty, so
     * the chat opens whatever those calls report.
     */
    private void conversation(){
        //设置图片加载
        MQImage.setImageLoader(new MQGlideImageLoader4());
        //设置是否显示头像
        MQConfig.isShowClientAvatar = true;
        HashMap<String, String> clientInfo = new HashMap<>();
        clientInfo.put("name", PrefUtils.getString(GlobalApplication.getContext(),"nickname",""));
        clientInfo.put("avatar", PrefUtils.getString(GlobalApplication.getContext(),"avatar",""));
        clientInfo.put("comment", PrefUtils.getString(GlobalApplication.getContext(),"myid",""));
        clientInfo.put("tel",PrefUtils.getString(GlobalApplication.getContext(),"phone",""));
        //设置顾客信息
        MQManager.getInstance(GlobalApplication.getContext()).setClientInfo(clientInfo, new OnClientInfoCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
        // The client id depends only on the stored phone, so the same phone comes back as the same
        // chat client.
        MQManager.getInstance(GlobalApplication.getContext()).setClientOnlineWithCustomizedId("XTX"+PrefUtils.getString(GlobalApplication.getContext(),"phone",""), new OnClientOnlineCallback() {
            @Override
            public void onSuccess(MQAgent mqAgent, String s, List<MQMessage> list) {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
        // Lets the agent see which order the chat is about: the message is 订单编号 (order number)
        // followed by odersn.
        MQManager.getInstance(GlobalApplication.getContext()).sendMQTextMessage("订单编号：" + odersn, new OnMessageSendCallback() {
            @Override
            public void onSuccess(MQMessage mqMessage, int i) {

            }

            @Override
            public void onFailure(MQMessage mqMessage, int i, String s) {

            }
        });
        //启动客服
        Intent intent = new MQIntentBuilder(mActivity)
                .setClientInfo(clientInfo)
                .build();
        // The same clientInfo map is handed to the chat screen through MQIntentBuilder.
        mActivity.startActivity(intent);
    }


    /**
     * Binds one goods group. contentBean.getLists() must be non-null, because both the loop below
     * and the nested adapter read it, and the nested list reports clicks by positions in that same
     * list.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, final OrderInfoBean.DataBean.GoodsBean contentBean) {
        // Adds price × total over every goods entry of the group with BigDecimal; for example,
        // prices 2.5 and 1 with totals 2 and 3 give 8.
        BigDecimal allmoney=new BigDecimal(0);
        for (int i = 0; i < contentBean.getLists().size() ; i++) {
            BigDecimal money =new BigDecimal(contentBean.getLists().get(i).getPrice()) ;
            allmoney = money.multiply(
                    new BigDecimal(contentBean.getLists().get(i).getTotal())
            ).add(allmoney) ;
        }
        baseViewHolder.setText(R.id.money,"¥"+contentBean.getGoods_price());
        baseViewHolder.setText(R.id.tv_number,""+ contentBean.getTotal());
        // Row total = goods price + freight − coupon, each turned into a String before building
        // its BigDecimal. For example, 100 + 10 − 15 shows ¥95, and any value that is not a
        // decimal number throws NumberFormatException.
        baseViewHolder.setText(R.id.tv_allmoney,"¥"+new BigDecimal("" + contentBean.getGoods_price()).add(new BigDecimal(""+contentBean.getExpress_price())).subtract(new BigDecimal(""+contentBean.getGoods_couponprice())));
        baseViewHolder.setText(R.id.expressmoney,"¥"+contentBean.getExpress_price());
        baseViewHolder.setText(R.id.tv_bg,""+contentBean.getName());
        // The coupon is shown as a deduction, so 15 becomes -15.
        baseViewHolder.setText(R.id.coupon,"-"+contentBean.getGoods_couponprice());

        RecyclerView rlv = (RecyclerView) baseViewHolder.getView(R.id.rlv);
        // A one-column vertical grid lays the group's goods out like a plain vertical list.
        // setHasFixedSize tells RecyclerView that adapter changes do not resize the view itself.
        rlv.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity,1,LinearLayoutManager.VERTICAL, false);
        rlv.setLayoutManager(gridLayoutManager);
        // A new nested adapter is built on every bind, so a recycled row never keeps another
        // group's goods. The group's refund status goes in as a string, so OderInfoListAdapter
        // compares "0", "1" and "2" where the listener below compares the int.
        OderInfoListAdapter oderInfoListAdapter = new OderInfoListAdapter(mContext, contentBean.getLists(),status,mActivity,""+contentBean.getRefund_status());
        oderInfoListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.clickone:
                            // The tap is handled only when ClickUtils.isFastClick() returns true.
                            if (!ClickUtils.isFastClick()) {
                                return;
                            }
                            // Statuses "0" and "-1" do nothing here; OderInfoListAdapter hides the
                            // item's rl_click for them.
                            if (status.equals("0") || status.equals("-1")){

                            }else if (status.equals("4") || status.equals("5")){
                                // Matches the 再次购买 (buy again) label that the nested adapter shows
                                // for statuses "4" and "5".
                                oderInfoPresenter.orderAgain(orderid);
                            }else {
                                // If no refund has been started for this group, the button applies
                                // for one, or opens customer service for after-sales on a finished
                                // order; a started refund opens its details.
                                String goodsid = contentBean.getLists().get(position).getGoodsid();
                                // position indexes the same list the nested adapter shows, so
                                // goodsid belongs to the tapped item. A refund status other than
                                // 0, 1 or 2 leads to nothing.
                                if (contentBean.getRefund_status() == 0) {
                                    if (status.equals("3")){
                                        conversationWrapper();

                                    }else {
                                        refund(ApplicationFordrawBackActivity.class, goodsid);

                                    }

                                } else if (contentBean.getRefund_status() == 1){
                                    // Refund statuses 1 and 2, labelled 审核中 (under review) and 已处理
                                    // (processed), both open the refund details for that goods.
                                    refund(DetailSofThereFundActivity.class, goodsid);
                                }else if (contentBean.getRefund_status() == 2){
                                    refund(DetailSofThereFundActivity.class, goodsid);
                                }
                            }
                        break;
                }
            }
        });
        rlv.setAdapter(oderInfoListAdapter);

        // 按订单状态与发货情况控制底部按钮的显示

        if (status.equals("0")) { //待付款
            baseViewHolder.getView(R.id.rl_click).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.clicktwo).setVisibility(View.GONE);
        } else if (status.equals("1")) { //等待发货

            // With sendtype 0 or less, every footer button is hidden; above 0, the group's own
            // flag picks the button.
            if (Integer.valueOf(sendtype) > 0) {

                // isStatus true on the group shows 查看物流 (view logistics); false shows the reminder
                // button.
                if (contentBean.isStatus()) {
                    baseViewHolder.getView(R.id.rl_click).setVisibility(View.VISIBLE);
                    baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
                    baseViewHolder.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.clicktwo, "查看物流");
                    baseViewHolder.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener captures this row's contentBean, so each row opens its
                            // own group. A group with one goods passes that goods' id to the
                            // logistics page; with several goods, goodsid is sent empty.
                            if (contentBean.getLists().size() == 1) {
                                Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                                intent.putExtra("orderid", "" + orderid);
                                intent.putExtra("status", "" + status);
                                intent.putExtra("goodsid", "" + contentBean.getLists().get(0).getGoodsid());
                                mActivity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                                intent.putExtra("orderid", "" + orderid);
                                intent.putExtra("status", "" + status);
                                intent.putExtra("goodsid", "");
                                mActivity.startActivity(intent);
                            }
                        }
                    });
                } else {
                    //  提醒发货
                    baseViewHolder.getView(R.id.rl_click).setVisibility(View.VISIBLE);
                    // 提醒发货 (remind to ship) asks the presenter for a shipping reminder on the
                    // whole order, not on this group.
                    baseViewHolder.setText(R.id.clicktwo, "提醒发货");
                    baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
                    baseViewHolder.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
                    baseViewHolder.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            oderInfoPresenter.orderReminder("" + orderid);
                        }
                    });

                }

            }else {
                baseViewHolder.getView(R.id.rl_click).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.clicktwo).setVisibility(View.GONE);
            }
        } else if (status.equals("2")) {
            // Status "2" shows only 查看物流 when sendtype is above 0, and clickone's text is cleared
            // while it is hidden.
            if (Integer.valueOf(sendtype) > 0) {
                baseViewHolder.getView(R.id.rl_click).setVisibility(View.VISIBLE);
                baseViewHolder.setText(R.id.clickone, "");
                baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);

                baseViewHolder.setText(R.id.clicktwo, "查看物流");
                baseViewHolder.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (contentBean.getLists().size() == 1) {
                            Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                            intent.putExtra("orderid", "" + orderid);
                            intent.putExtra("status", "" + status);
                            intent.putExtra("goodsid", "" + contentBean.getLists().get(0).getGoodsid());
                            mActivity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                            intent.putExtra("orderid", "" + orderid);
                            intent.putExtra("status", "" + status);
                            intent.putExtra("goodsid", "");
                            mActivity.startActivity(intent);
                        }
                    }
                });

            }else {
                baseViewHolder.getView(R.id.rl_click).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.clicktwo).setVisibility(View.GONE);
            }
        } else if (status.equals("3")) {
            // Status "3" shows both buttons without checking sendtype: 再次购买 re-orders through the
            // presenter, and 查看物流 opens logistics the same way as above.
            baseViewHolder.getView(R.id.rl_click).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.clickone).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.clickone, "再次购买");
            baseViewHolder.getView(R.id.clicktwo).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.clicktwo, "查看物流");
            baseViewHolder.getView(R.id.clickone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    oderInfoPresenter.orderAgain(orderid);
                }
            });
            baseViewHolder.getView(R.id.clicktwo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (contentBean.getLists().size() == 1) {
                        Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                        intent.putExtra("orderid", "" + orderid);
                        intent.putExtra("status", "" + status);
                        intent.putExtra("goodsid", "" + contentBean.getLists().get(0).getGoodsid());
                        mActivity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, WebCheckTheLogIsTicsActivity.class);
                        intent.putExtra("orderid", "" + orderid);
                        intent.putExtra("status", "" + status);
                        intent.putExtra("goodsid", "");
                        mActivity.startActivity(intent);
                    }
                }
            });
        } else if (status.equals("4")) {
            // Statuses "4", "5" and "-1" hide the whole footer; for "4" and "5", re-ordering goes
            // through each item's own clickone instead.
            baseViewHolder.getView(R.id.rl_click).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.clicktwo).setVisibility(View.GONE);
        } else if (status.equals("5")) {
            baseViewHolder.getView(R.id.rl_click).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.clicktwo).setVisibility(View.GONE);
        } else if (status.equals("-1")) {
            baseViewHolder.getView(R.id.rl_click).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.clickone).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.clicktwo).setVisibility(View.GONE);
        }


    }

}
