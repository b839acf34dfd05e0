/*
 * Shows one order's details and offers the actions that fit its current status. `initView` reads
 * the order id from the launching Intent and asks `OderInfoPresenter` to load it. The presenter
 * answers through the `OderInfoView` callbacks: `initInfo` fills the header, time rows, goods list
 * and bottom buttons, and `showErrorMsg` reports failures. The action callbacks for cancel,
 * reminder and finish show the spinner and reload the same id, so the whole screen is redrawn from
 * fresh data. Other callbacks open the cashier, cart or review screens, and the service links open
 * a chat session or the phone dialer.
 */
package com.misatia.mpsj.ui.activity.orderinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.misatia.mpsj.adapter.OderInfoAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.OrderInfoBean;
import com.misatia.mpsj.bean.SubmitorderBean;
import com.misatia.mpsj.ui.activity.cashierdesk.CashierDeskActivity;
import com.misatia.mpsj.ui.activity.commentlist.CommentlistActivity;
import com.misatia.mpsj.ui.activity.detailsoftherefund.DetailSofThereFundActivity;
import com.misatia.mpsj.ui.activity.evaluate.EvaluateActivity;
import com.misatia.mpsj.ui.activity.shopcar.ShopCarActivity;
import com.misatia.mpsj.ui.activity.webcheckthelogistics.WebCheckTheLogIsTicsActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.MQGlideImageLoader4;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.FullyGridLayoutManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Passive view in a contract/presenter pair: it never builds requests itself and only turns
 * presenter results into widget state.
 */
public class OderInfoActivity extends BaseCompatActivity implements OderInfoContract.OderInfoView {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.iv_comment_right)
    ImageView ivCommentRight;

    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.name_phone)
    TextView namePhone;
    @BindView(R.id.tv_showtime)
    TextView tvShowtime;
    @BindView(R.id.tv_orderid)
    TextView tvOrderid;
    @BindView(R.id.ll_orderid)
    LinearLayout llOrderid;
    @BindView(R.id.rl_click)
    RelativeLayout rl_click;
    @BindView(R.id.clickone)
    TextView clickone;
    @BindView(R.id.clicktwo)
    TextView clicktwo;
    /**
     * Order id from the Intent extra "id"; it is reused for every reload after an order action.
     */
    private String id;
    private OderInfoAdapter oderInfoAdapter;
    /**
     * Created only when an id is present, so the button listeners and reload callbacks assume a
     * non-null id reached `initView`.
     */
    private OderInfoPresenter oderInfoPresenter;
    /**
     * Latest loaded order; it stays null until the first successful load, and the service-link
     * handlers check for that.
     */
    private OrderInfoBean orderInfoBean;
    @BindView(R.id.rlc)
    RecyclerView rlc;
    private SimpleDateFormat format;
    @BindView(R.id.tv_paytime)
    TextView tvPaytime;
    @BindView(R.id.tv_creatrtime)
    TextView tvCreatrtime;
    @BindView(R.id.tv_gotime)
    TextView tvGotime;
    @BindView(R.id.tv_yestime)
    TextView tvYestime;
    @BindView(R.id.ll_yestime)
    LinearLayout llYestime;
    @BindView(R.id.ll_creatrtime)
    LinearLayout llCreatrtime;
    @BindView(R.id.ll_paytime)
    LinearLayout llPaytime;
    @BindView(R.id.ll_gotime)
    LinearLayout llGotime;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.tv_messagedown)
    TextView tv_messagedown;
    @BindView(R.id.rl_message)
    RelativeLayout rl_message;

    @BindView(R.id.rl_alinetalk)
    RelativeLayout rlAlinetalk;
    @BindView(R.id.rl_phonetalk)
    RelativeLayout rlPhonetalk;
    @BindView(R.id.talk)
    LinearLayout talk;

    /**
     * Sets up the goods list for use inside the scroll view, then starts the first load and shows
     * the spinner.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        rlc.setHasFixedSize(true);

        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rlc.setLayoutManager(gridLayoutManager);
        // Nested scrolling is turned off so the outer NestedScrollView does all scrolling and the
        // goods list moves with the rest of the page.
        rlc.setNestedScrollingEnabled(false);
        id = getIntent().getStringExtra("id");
        // Without an id no presenter is created and nothing loads, so the screen stays empty.
        if (id != null) {
            oderInfoPresenter = new OderInfoPresenter(this);
            oderInfoPresenter.initInfo(id);
            pb.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_orderdetail;
    }

    /**
     * Hides the spinner so a failed load or action does not leave it spinning; the empty prefix
     * keeps a null message from being passed as null text.
     */
    @Override
    public void showErrorMsg(String msg) {
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(), "" + msg);
    }

    /**
     * Redraws the whole screen from one order; it is called after the first load and again after
     * each reload. Every branch below sets widget state from scratch because the same views are
     * reused across calls.
     */
    @Override
    public void initInfo(final OrderInfoBean orderInfoBean) {
        this.orderInfoBean = orderInfoBean;

        // Message area is shown only for a non-null, non-empty remark; otherwise it is hidden and
        // given the placeholder text meaning the message was not filled in.
        if (orderInfoBean.getData().getRemark() != null && !orderInfoBean.getData().getRemark().equals("")) {
            rl_message.setVisibility(View.VISIBLE);
            tv_messagedown.setText(orderInfoBean.getData().getRemark() + "");
        } else {
            rl_message.setVisibility(View.GONE);
            tv_messagedown.setText("尚未填写留言");
        }


        //订单编号
        tvOrderid.setText(orderInfoBean.getData().getOrdersn() + "");
        //下单时间
        if (orderInfoBean.getData().getCreatetime() != null && !orderInfoBean.getData().getCreatetime().equals("") && !orderInfoBean.getData().getCreatetime().equals("0")) {
            // This and the three time blocks below use the same rule: a row appears only when its
            // value is non-null, not "" and not "0". For example, an unshipped order with sendtime
            // "0" hides the ship-time row.
            llCreatrtime.setVisibility(View.VISIBLE);
            tvCreatrtime.setText(TimeUtils.timet(orderInfoBean.getData().getCreatetime()) + "");
        } else {
            llCreatrtime.setVisibility(View.GONE);
            tvCreatrtime.setText("");
        }
        //付款时间
        if (orderInfoBean.getData().getPaytime() != null && !orderInfoBean.getData().getPaytime().equals("") && !orderInfoBean.getData().getPaytime().equals("0")) {
            llPaytime.setVisibility(View.VISIBLE);
            tvPaytime.setText(TimeUtils.timet(orderInfoBean.getData().getPaytime()) + "");
        } else {
            llPaytime.setVisibility(View.GONE);
            tvPaytime.setText("");
        }
        //发货时间
        if (orderInfoBean.getData().getSendtime() != null && !orderInfoBean.getData().getSendtime().equals("") && !orderInfoBean.getData().getSendtime().equals("0")) {
            llGotime.setVisibility(View.VISIBLE);
            tvGotime.setText(TimeUtils.timet(orderInfoBean.getData().getSendtime()) + "");
        } else {
            llGotime.setVisibility(View.GONE);
            tvGotime.setText("");
        }
        //完成时间
        if (orderInfoBean.getData().getFinishtime() != null && !orderInfoBean.getData().getFinishtime().equals("") && !orderInfoBean.getData().getFinishtime().equals("0")) {
            llYestime.setVisibility(View.VISIBLE);
            tvYestime.setText(TimeUtils.timet(orderInfoBean.getData().getFinishtime()) + "");
        } else {
            llYestime.setVisibility(View.GONE);
            tvYestime.setText("");
        }
        // Spinner is hidden here, before the list and buttons are set, once the order data is in
        // hand.
        pb.setVisibility(View.GONE);
        //收货人电话
        namePhone.setText(orderInfoBean.getData().getRealname() + orderInfoBean.getData().getMobile());
        //收货人地址
        tvAddress.setText(orderInfoBean.getData().getProvince() + orderInfoBean.getData().getCity() + orderInfoBean.getData().getArea() + orderInfoBean.getData().getAddress());
        // First load builds the adapter with status, sendtype, order id, order number and coupon
        // price. Later reloads pass only the new goods list, so the other constructor values stay
        // as first given.
        if (oderInfoAdapter == null) {
            oderInfoAdapter = new OderInfoAdapter(GlobalApplication.getContext(), orderInfoBean.getData().getGoods(), orderInfoBean.getData().getStatus() + "", orderInfoBean.getData().getSendtype(), this, oderInfoPresenter, orderInfoBean.getData().getOrderid(), orderInfoBean.getData().getOrdersn(), orderInfoBean.getData().getCouponprice());
            rlc.setAdapter(oderInfoAdapter);
        } else {
            oderInfoAdapter.setNewData(orderInfoBean.getData().getGoods());
            oderInfoAdapter.notifyDataSetChanged();
        }

        tvStatus.setText(orderInfoBean.getData().getStatus_name() + "");


        // Countdown line is visible only for status "0" and "2", the two statuses that fill it in
        // below.
        if (!orderInfoBean.getData().getStatus().equals("0") && !orderInfoBean.getData().getStatus().equals("2")) {
            time.setVisibility(View.GONE);
        } else {
            time.setVisibility(View.VISIBLE);
        }


        // Status "0" gets the failed icon and a countdown toward final_cancel.
        if (orderInfoBean.getData().getStatus().equals("0")) {
            icon.setImageResource(R.mipmap.failed);
            format = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");
            try {
                //获取两个时间的差，毫秒为单位
                BigDecimal dd = new BigDecimal(orderInfoBean.getData().getFinal_cancel()).subtract(new BigDecimal(TimeUtils.getTime()));
                // Remaining time is final_cancel minus `TimeUtils.getTime()`, computed in
                // BigDecimal and then truncated to long. For example, 1000 minus 400 gives 600,
                // which `secToTime` formats. A null or non-numeric value throws inside the try,
                // the exception is swallowed, and the time view keeps its previous text.
                long diff = dd.longValue();
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff / (1000*60*60)) - 24*days;
                long minutes = (diff / (1000*60)) - 24*days*60 - 60*hours;
                long second = (diff / 1000) - 24*days*60*60 -60*hours*60 - 60*minutes;

                time.setText(TimeUtils.secToTime(diff) + "后订单自动关闭");
            } catch (Exception e) {
            }

        } else if (orderInfoBean.getData().getStatus().equals("1")) {
            icon.setImageResource(R.mipmap.topay);
        } else if (orderInfoBean.getData().getStatus().equals("2")) {


            // Status "2" uses the same countdown arithmetic, but measured to final_receipt, and
            // its text announces the automatic receipt confirmation.
            try {
                //获取两个时间的差，毫秒为单位
                BigDecimal dd = new BigDecimal(orderInfoBean.getData().getFinal_receipt()).subtract(new BigDecimal(TimeUtils.getTime()));
                long diff = dd.longValue();
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff / (1000*60*60)) - 24*days;
                long minutes = (diff / (1000*60)) - 24*days*60 - 60*hours;
                long second = (diff / 1000) - 24*days*60*60 -60*hours*60 - 60*minutes;

                time.setText( "预计" + TimeUtils.secToTime(diff) + "后自动确认收货");
            } catch (Exception e) {
            }

            icon.setImageResource(R.mipmap.noreceive);
        } else if (orderInfoBean.getData().getStatus().equals("3")) {
            icon.setImageResource(R.mipmap.succeed);
        } else if (orderInfoBean.getData().getStatus().equals("-1")) {
            icon.setImageResource(R.mipmap.failed);
        }


        //获取当前的状态
        if (orderInfoBean.getData().getStatus().equals("0")) {
            // Status "0" shows two buttons: the left one asks the presenter to cancel, the right
            // one asks it for payment status, which leads to `orderStatus` and the cashier.
            rl_click.setVisibility(View.VISIBLE);
            clickone.setText("取消订单");
            clickone.setVisibility(View.VISIBLE);
            clicktwo.setText("付款");
            clicktwo.setVisibility(View.VISIBLE);
            clickone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    oderInfoPresenter.orderCancel(orderInfoBean.getData().getOrderid() + "");
                }
            });
            clicktwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    oderInfoPresenter.orderStatus(orderInfoBean.getData().getOrderid());
                }
            });

        } else if (orderInfoBean.getData().getStatus().equals("1")) {
            // sendtype must parse as an integer here; any value above 0 hides the button bar for
            // status "1". Otherwise only the reminder button is offered.
            if (Integer.valueOf(orderInfoBean.getData().getSendtype()) > 0) {
                rl_click.setVisibility(View.GONE);
                clickone.setText("");
                clickone.setVisibility(View.GONE);
                clicktwo.setText("");
                clicktwo.setVisibility(View.GONE);
            } else {
                rl_click.setVisibility(View.VISIBLE);
                clickone.setText("提醒发货");
                clickone.setVisibility(View.VISIBLE);
                clicktwo.setText("");
                clicktwo.setVisibility(View.GONE);
                clickone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        oderInfoPresenter.orderReminder(orderInfoBean.getData().getOrderid() + "");
                    }
                });
                // Right button is hidden in this case; its listener is replaced with an empty one
                // so a handler from an earlier status does not stay attached.
                clicktwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }

        } else if (orderInfoBean.getData().getStatus().equals("2")) {
            // Status "2" always offers confirm receipt on the right. The left logistics button
            // appears only when sendtype is 0 or less.
            rl_click.setVisibility(View.VISIBLE);
            clicktwo.setText("确认收货");
            clicktwo.setVisibility(View.VISIBLE);
            clicktwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    oderInfoPresenter.orderFinish(orderInfoBean.getData().getOrderid());
                }
            });
            if (Integer.valueOf(orderInfoBean.getData().getSendtype()) > 0) {
                clickone.setText("");
                clickone.setVisibility(View.GONE);
            } else {
                clickone.setText("查看物流");
                clickone.setVisibility(View.VISIBLE);
                clickone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logistics screen gets the order id and status, and an empty goodsid,
                        // which identifies the whole order rather than one item.
                        Intent intent = new Intent(OderInfoActivity.this, WebCheckTheLogIsTicsActivity.class);
                        intent.putExtra("orderid", orderInfoBean.getData().getOrderid() + "");
                        intent.putExtra("status", orderInfoBean.getData().getStatus() + "");
                        intent.putExtra("goodsid", "");
                        startActivity(intent);
                    }
                });
            }

        } else if (orderInfoBean.getData().getStatus().equals("3")) {
            // Status "3" hides the left button and shows one right button. Its label and target
            // depend on iscomment: "0" means write a review, anything else means view reviews.
            clickone.setVisibility(View.GONE);
            clickone.setText("");
            if (orderInfoBean.getData().getIscomment().equals("0")) {
                rl_click.setVisibility(View.VISIBLE);
                clicktwo.setVisibility(View.VISIBLE);
                clicktwo.setText("去评价");
            } else {
                rl_click.setVisibility(View.VISIBLE);
                clicktwo.setVisibility(View.VISIBLE);
                clicktwo.setText("查看评价");
            }
            clicktwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // iscomment is checked again at click time, using the order that was current
                    // when this listener was set.
                    if (orderInfoBean.getData().getIscomment().equals("0")) {
                        Intent intent = new Intent(OderInfoActivity.this, EvaluateActivity.class);
                        intent.putExtra("orderid", orderInfoBean.getData().getOrderid() + "");
                        // Review screen is fed the first goods group and its first list entry
                        // only; both lists must be non-empty or `get(0)` throws.
                        intent.putExtra("img", orderInfoBean.getData().getGoods().get(0).getLists().get(0).getThumb() + "");
                        intent.putExtra("name", orderInfoBean.getData().getGoods().get(0).getName() + "");
                        intent.putExtra("goodsid", orderInfoBean.getData().getGoods().get(0).getLists().get(0).getGoodsid() + "");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(OderInfoActivity.this, CommentlistActivity.class);
                        intent.putExtra("orderid", orderInfoBean.getData().getOrderid() + "");
                        startActivity(intent);
                    }
                }
            });
        } else if (orderInfoBean.getData().getStatus().equals("4")) {
            // Status "4" offers a progress button, which opens the refund detail for the first
            // goods entry, and a cancel-refund button whose listener does nothing.
            rl_click.setVisibility(View.VISIBLE);
            clickone.setText("查看进度");
            clickone.setVisibility(View.VISIBLE);
            clicktwo.setText("取消退款");
            clicktwo.setVisibility(View.VISIBLE);
            clickone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(OderInfoActivity.this, DetailSofThereFundActivity.class);
                    intent.putExtra("orderid", orderInfoBean.getData().getOrderid() + "");
                    intent.putExtra("goodsid", orderInfoBean.getData().getGoods().get(0).getLists().get(0).getGoodsid() + "");
                    startActivity(intent);
                }
            });
            clicktwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else if (orderInfoBean.getData().getStatus().equals("5")) {
            // Status "5" only hides the bar; the button texts and listeners from earlier calls
            // stay on the hidden views.
            rl_click.setVisibility(View.GONE);
        } else if (orderInfoBean.getData().getStatus().equals("-1")) {
            // Status "-1" offers delete, which leads to `orderDel` and closes the screen, and buy
            // again, which leads to `orderAgain` and opens the cart.
            rl_click.setVisibility(View.VISIBLE);
            clickone.setText("删除订单");
            clickone.setVisibility(View.VISIBLE);
            clicktwo.setText("再次购买");
            clicktwo.setVisibility(View.VISIBLE);
            clickone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    oderInfoPresenter.orderDel(orderInfoBean.getData().getOrderid());
                }
            });
            clicktwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    oderInfoPresenter.orderAgain(orderInfoBean.getData().getOrderid());
                }
            });
        }

        // 底部按钮栏显示时为滚动区域留出底边距
        if (rl_click.getVisibility() == View.VISIBLE) {
            // The scroll view's layout params are cast to LinearLayout.LayoutParams, so its parent
            // in the layout must be a LinearLayout. The px145 margin keeps the last content from
            // sitting under the bottom bar.
            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) nsv.getLayoutParams();
            lps.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px145);
            nsv.setLayoutParams(lps);
        } else {
            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) nsv.getLayoutParams();
            lps.bottomMargin = 0;
            nsv.setLayoutParams(lps);
        }


    }

    @Override
    public void orderCancel() {
        // After a successful cancel the order is fetched again, and the new status then chooses
        // the icons and buttons.
        pb.setVisibility(View.VISIBLE);
        oderInfoPresenter.initInfo(id);
    }

    @Override
    public void orderReminder() {
        pb.setVisibility(View.VISIBLE);
        oderInfoPresenter.initInfo(id);
    }

    @Override
    public void orderFinish() {
        pb.setVisibility(View.VISIBLE);
        oderInfoPresenter.initInfo(id);
    }

    @Override
    public void orderStatus() {
        // Builds a minimal payment request holding only the order number and price. It is
        // serialized with the inherited gson field and passed as a JSON string extra for the
        // cashier screen to parse.
        SubmitorderBean submitorderBean = new SubmitorderBean();
        SubmitorderBean.DataBean dataBean = new SubmitorderBean.DataBean();
        dataBean.setOrdersn(orderInfoBean.getData().getOrdersn());
        dataBean.setPrice(orderInfoBean.getData().getPrice());
        submitorderBean.setData(dataBean);
        Intent intent = new Intent(this, CashierDeskActivity.class);
        intent.putExtra("submitorderBean", "" + gson.toJson(submitorderBean));
        startActivity(intent);
    }

    @Override
    public void orderAgain() {
        // Opens the cart with no extras; this screen passes nothing about the re-added goods.
        Intent intent = new Intent(this, ShopCarActivity.class);
        startActivity(intent);
    }

    @Override
    public void submitCart() {

    }

    @Override
    public void orderDel() {
        // Shows a deletion-complete toast and closes this screen, since the order no longer exists
        // to display.
        ToastUtils.showToast(GlobalApplication.getContext(), "删除完成");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after the base onCreate, and it is what fills every `@BindView` field and
        // wires `onViewClicked`.
        ButterKnife.bind(this);
    }

    /**
     * Each case acts only when `ClickUtils.isFastClick()` returns true; otherwise the click is
     * dropped.
     */
    @OnClick({R.id.ll_back, R.id.rl_phonetalk, R.id.rl_alinetalk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                this.finish();
                break;
            case R.id.rl_alinetalk: {
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Chat needs the loaded order to send its order number, so it is refused until
                // `initInfo` has run at least once.
                if (orderInfoBean == null){
                    ToastUtils.showToast(GlobalApplication.getContext(), "暂时无法进入客服");
                    return;
                }
                // Chat SDK setup runs on each tap: it sets the image loader and avatar display,
                // then builds client info from stored preferences, each defaulting to "" when
                // unset.
                MQImage.setImageLoader(new MQGlideImageLoader4());
                // 显示客户头像
                MQConfig.isShowClientAvatar = true;
                // 客户信息
                HashMap<String, String> clientInfo = new HashMap<>();
                clientInfo.put("name", PrefUtils.getString(GlobalApplication.getContext(),"nickname",""));
                clientInfo.put("avatar", PrefUtils.getString(GlobalApplication.getContext(),"avatar",""));
                clientInfo.put("comment", PrefUtils.getString(GlobalApplication.getContext(),"myid",""));
                clientInfo.put("tel",PrefUtils.getString(GlobalApplication.getContext(),"phone",""));

                // The client-info update, the online call and the message send are issued one
                // after another; the chat screen starts without waiting for any of their
                // callbacks, all of which are empty.
                MQManager.getInstance(GlobalApplication.getContext()).setClientInfo(clientInfo, new OnClientInfoCallback() {
                    @Override
                    public void onFailure(int code, String message) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
                // 以自定义 id 让顾客上线
                MQManager.getInstance(GlobalApplication.getContext()).setClientOnlineWithCustomizedId("XTX" + PrefUtils.getString(GlobalApplication.getContext(),"phone",""), new OnClientOnlineCallback() {
                    // Client comes online under an id made of the prefix "XTX" plus the stored
                    // phone number, so the same phone maps to the same chat identity.
                    @Override
                    public void onSuccess(MQAgent mqAgent, String s, List<MQMessage> list) {
                    }

                    @Override
                    public void onFailure(int i, String s) {
                    }
                });
                // Order number is sent as the first chat message so the service side can see which
                // order the user is asking about.
                String ss ="订单编号："+orderInfoBean.getData().getOrdersn();

                MQManager.getInstance(GlobalApplication.getContext()).sendMQTextMessage(ss,new OnMessageSendCallback() {

                    @Override
                    public void onSuccess(MQMessage mqMessage, int i) {

                    }

                    @Override
                    public void onFailure(MQMessage mqMessage, int i, String s) {

                    }
                });
                // 启动聊天界面
                Intent intent = new MQIntentBuilder(this).setClientInfo(clientInfo).build();
                // The same clientInfo map is also passed to the chat screen's intent builder.
                startActivity(intent);
                break;
            }
            case R.id.rl_phonetalk: {
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // A missing order or a null or empty tel returns silently here; the else-if after
                // it repeats those tel checks.
                if (orderInfoBean == null || orderInfoBean.getData().getTel() == null || orderInfoBean.getData().getTel().equals("")){
                    return;
                }else if (orderInfoBean.getData().getTel().equals("") || orderInfoBean.getData().getTel() == null){
                    ToastUtils.showToast(GlobalApplication.getContext(), "暂无联系电话");
                    return;
                }else{
                    // ACTION_DIAL opens the dialer with the order's tel number filled in and does
                    // not place the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" +orderInfoBean.getData().getTel());
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }
}
