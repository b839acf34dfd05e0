/*
 * Shows the confirmation page for a single-product order and submits it. The goods id, option id
 * and quantity come from the launching intent, and ConfirmanorderPresenter loads a
 * ConfirmanorderBean on every resume and on every pull-to-refresh. The confirmanorder callback
 * stores that bean and draws it. The quantity buttons, the dispatch popup and the coupon and
 * address events all change the same bean in place and then recompute the labels from it. The
 * payable amount is quantity times market price plus the express fee, minus the coupon deduction
 * when a coupon id is set. Submitting sends that amount to the presenter, and its submitorder
 * callback hands the result to CashierDeskActivity.
 */
package com.misatia.mpsj.ui.activity.ConfirmanorderActivity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.misatia.mpsj.EventBus.ConfirmanorderEvent;
import com.misatia.mpsj.EventBus.CouponSelectEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.ConfirmanorderExpressAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.ConfirmanorderBean;
import com.misatia.mpsj.bean.SubmitorderBean;
import com.misatia.mpsj.ui.activity.GoodInfo.GoodsInfoModel;
import com.misatia.mpsj.ui.activity.address.AddressPayActivity;
import com.misatia.mpsj.ui.activity.cashierdesk.CashierDeskActivity;
import com.misatia.mpsj.ui.activity.usediscouncoupon.UseDiscouncouponActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view side of ConfirmanorderContract. The presenter calls back into confirmanorder,
 * submitorder, used_coupon_count or showErrorMsg, and the activity also receives CouponSelectEvent
 * and ConfirmanorderEvent through the default EventBus while it is registered between onCreate and
 * onDestroy.
 */
public class ConfirmanorderActivity extends BaseCompatActivity implements ConfirmanorderContract.IConfirmanorderView {
    @BindView(R.id.ll_back)
    LinearLayout llBack;


    @BindView(R.id.iv_comment_right)
    ImageView ivCommentRight;

    @BindView(R.id.ll_setting)
    LinearLayout llSetting;


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;

    private int oldtotal;
    private int total;
    /**
     * Read from the intent extras in onCreate and sent unchanged with every reload. They stay null
     * when the intent lacks the extra, and the quantity edited with the plus and minus buttons
     * never writes back into totalnum.
     */
    private String totalnum = null;
    private String goodid = null;
    private String optionid = null;


    @BindView(R.id.tv_titel)
    TextView tvTitel;
    /**
     * Created only inside the intent null check in onCreate. Every reload and submit call goes
     * through this instance.
     */
    private ConfirmanorderPresenter confirmanorderPresenter;
    /**
     * The latest response from the presenter, replaced on each confirmanorder callback and
     * otherwise changed in place: the quantity buttons set its total, the dispatch popup sets its
     * express, and ConfirmanorderEvent rewrites its address. It is null until the first response
     * arrives, and only the dispatch and coupon click branches return early in that case.
     */
    private ConfirmanorderBean confirmanorderBean;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    @BindView(R.id.tv_namephone)
    TextView tvNamephone;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.tv_store)
    TextView tvStore;

    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.rl_haveaddress)
    RelativeLayout rlHaveaddress;
    @BindView(R.id.rl_nohavaaddress)
    RelativeLayout rlNohavaaddress;

    @BindView(R.id.storename)
    TextView storename;
    @BindView(R.id.tv_newmoney)
    TextView tvNewmoney;
    @BindView(R.id.tv_oldmoney)
    TextView tvOldmoney;
    @BindView(R.id.tv_num)
    TextView tvNum;

    @BindView(R.id.tv_subtract)
    TextView tvSubtract;
    @BindView(R.id.et_num)
    TextView etNum;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_express)
    TextView tv_express;

    @BindView(R.id.quantityofcommodity)
    TextView quantityofcommodity;
    @BindView(R.id.tv_expressmoney)
    TextView tvExpressmoney;
    @BindView(R.id.tv_summoney)
    TextView tvSummoney;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_yes)
    TextView tvYes;
    @BindView(R.id.iv_shopcarimg)
    ImageView ivShopcarimg;
    @BindView(R.id.tv_youhuiquan)
    TextView tvYouhuiquan;
    @BindView(R.id.rl_youhuiquan)
    RelativeLayout rlYouhuiquan;
    @BindView(R.id.et_say)
    EditText etSay;
    @BindView(R.id.tv_commoditymoney)
    TextView tvCommoditymoney;
    /**
     * Scratch values for the quantity buttons: numcount holds the parsed stock and mynum holds the
     * parsed quantity field.
     */
    private int numcount;
    private int mynum;
    /**
     * Id of the shown address, sent as the first argument of every reload. It starts empty and is
     * set whenever a complete address (non-empty realname and province) is drawn.
     */
    private String address_id = "";

    private LayoutInflater mInflater;
    private PopupWindow popWindow;
    private ConfirmanorderExpressAdapter confirmanorderMoreExpressAdapter;
    /**
     * Id of the selected dispatch entry, kept as a string. Each confirmanorder callback resets it
     * to the first entry of the dispatch list, and the popup changes it. Both the address panels
     * and the submit branch compare it with "4444".
     */
    private String expressType;
    /**
     * An empty coupon_id means no coupon, so the totals skip the subtraction. CouponSelectEvent
     * sets both fields, and couponmonry holds the deduction as text that BigDecimal parses, so it
     * must be numeric whenever coupon_id is non-empty.
     */
    private String coupon_id = "";
    private String couponmonry = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        // ORs the strike-through bit into the existing paint flags so the other flags, such as
        // anti-aliasing, survive. The crossed-out view later shows the product price next to the
        // market price.
        tvOldmoney.getPaint().setFlags(tvOldmoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirmanorderone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to run before any @BindView field is touched, and the refresh listener below
        // already uses refreshLayout.
        ButterKnife.bind(this);
        try {
            // Unregisters first, ignoring any failure, so the register call below never meets a
            // subscriber that is already registered with the default bus.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            totalnum = intent.getStringExtra("totalnum");
            goodid = intent.getStringExtra("goodid");
            optionid = intent.getStringExtra("optionid");
            confirmanorderPresenter = new ConfirmanorderPresenter(this);
            // A pull-to-refresh repeats the same request that onResume makes, using the current
            // address_id.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Closes the refresh header after 2000 ms whatever the request outcome. The
                    // progress bar is what tracks the request, and it is hidden again by
                    // confirmanorder or showErrorMsg.
                    refreshlayout.finishRefresh(2000);
                    pb.setVisibility(View.VISIBLE);
                    confirmanorderPresenter.confirmanorder(address_id, totalnum, goodid, optionid);
                }
            });
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        pb.setVisibility(View.VISIBLE);
        // Runs on every return to the foreground, for example after the address or coupon screens
        // close, and the response replaces the bean. The request carries the intent's totalnum
        // rather than the edited quantity, so the quantity shown afterwards is whatever the new
        // response contains.
        confirmanorderPresenter.confirmanorder(address_id, totalnum, goodid, optionid);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the finished activity no longer receives coupon or
        // address events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A single ButterKnife click handler for every interactive view. Each branch is handled only
     * when ClickUtils.isFastClick() returns true; otherwise the tap is dropped with an early
     * return.
     */
    @OnClick({R.id.ll_back, R.id.rl_nohavaaddress, R.id.rl_haveaddress, R.id.tv_subtract, R.id.tv_add, R.id.rl_express, R.id.rl_youhuiquan, R.id.tv_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.rl_nohavaaddress:
            // Both address panels, filled or empty, open the same address picker. The chosen
            // address comes back through ConfirmanorderEvent, not through an activity result.
            case R.id.rl_haveaddress:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(this, AddressPayActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_express:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // The popup lists the dispatch entries of the loaded bean, so nothing opens before
                // the first response.
                if (confirmanorderBean == null) {
                    return;
                }
                mInflater = LayoutInflater.from(GlobalApplication.getContext());
                GoodsInfoModel goodsInfoModel = new GoodsInfoModel();
                // Dims the window behind the popup. The dismiss listener further down restores the
                // brightness.
                PopwinToggleBright.toggleBright(this, false);
                popWindow = null;
                View customerservice = LayoutInflater.from(GlobalApplication.getContext())
                        .inflate(R.layout.popwindow_express_select, null);
                RecyclerView rlv = customerservice.findViewById(R.id.rlv);
                RelativeLayout ll_finish = customerservice.findViewById(R.id.ll_finish);
                // The close and cancel handlers read the popWindow field when they are tapped, and
                // by then it holds the window created below. The onDismiss listener sets it back
                // to null afterwards.
                ll_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            popWindow.dismiss();
                        } catch (Exception e) {

                        }
                    }
                });
                rlv.setHasFixedSize(true);

                // A one-column vertical grid, so the dispatch options appear as a simple list.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
                rlv.setLayoutManager(gridLayoutManager);

                // Passes the loaded dispatch list to the adapter, and setPosition(expressType)
                // marks the entry that is currently chosen.
                confirmanorderMoreExpressAdapter = new ConfirmanorderExpressAdapter(GlobalApplication.getContext(), confirmanorderBean.getData().getDispatch());
                confirmanorderMoreExpressAdapter.setPosition(expressType);
                confirmanorderMoreExpressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Marks the tapped entry by its id, redraws the list and stores the id as
                        // expressType, which the submit branch and the address panels then use.
                        ConfirmanorderBean.DataBean.DispatchBean data = (ConfirmanorderBean.DataBean.DispatchBean) adapter.getData().get(position);
                        confirmanorderMoreExpressAdapter.setPosition("" + data.getId());
                        confirmanorderMoreExpressAdapter.notifyDataSetChanged();
                        expressType = "" + data.getId();
                        tv_express.setText(data.getName() + "  ¥" + data.getPrice());
                        // With dispatch id "4444" both address panels are hidden. Any other id
                        // shows the filled panel when the address has a non-empty realname and
                        // province, and shows the empty panel otherwise.
                        if (data.getId().equals("4444")) {
                            rlHaveaddress.setVisibility(View.GONE);
                            rlNohavaaddress.setVisibility(View.GONE);
                        } else {
                            if (confirmanorderBean.getData().getAddress().getRealname() != null && !confirmanorderBean.getData().getAddress().getRealname().equals("") && confirmanorderBean.getData().getAddress().getProvince() != null && !confirmanorderBean.getData().getAddress().getProvince().equals("")) {
                                rlHaveaddress.setVisibility(View.VISIBLE);
                                rlNohavaaddress.setVisibility(View.GONE);
                            } else {
                                rlHaveaddress.setVisibility(View.GONE);
                                rlNohavaaddress.setVisibility(View.VISIBLE);
                            }
                        }

                        // The chosen entry's price becomes the bean's express fee, so every later
                        // total, coupon request and submit uses it.
                        confirmanorderBean.getData().setExpress(data.getPrice());
                        tvExpressmoney.setText("¥" + confirmanorderBean.getData().getExpress());
                        // Payable amount is total times market price plus express, minus
                        // couponmonry when a coupon is set. With total "2", price "19.90", express
                        // "5" and deduction "3" this gives 39.80 + 5 - 3 = 41.80.
                        if (!coupon_id.equals("") && coupon_id != null) {
                            tvMoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())).subtract(new BigDecimal(couponmonry)));
                        } else {
                            tvMoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())));
                        }
                    }
                });
                rlv.setAdapter(confirmanorderMoreExpressAdapter);
                RelativeLayout rl_cancel = customerservice.findViewById(R.id.rl_cancel);
                rl_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            popWindow.dismiss();
                        } catch (Exception e) {

                        }
                    }
                });
                // The popup spans the full width and wraps its content height.
                popWindow = new PopupWindow(customerservice, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 动画效果 从下往上，从上往下
                popWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        PopwinToggleBright.toggleBright(ConfirmanorderActivity.this, true);
                        popWindow = null;
                    }
                });
                // Outside touches plus focus let a tap outside the popup or the back key dismiss
                // it, and both run the onDismiss listener.
                popWindow.setOutsideTouchable(true);
                popWindow.setFocusable(true);
                // tvYes only supplies the window token. Gravity.BOTTOM places the popup at the
                // bottom of the screen.
                popWindow.showAtLocation(tvYes, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_youhuiquan:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (confirmanorderBean == null) {
                    return;
                }
                // Sends the pre-coupon amount (quantity times price plus express) and the goods
                // id. The presenter answers through used_coupon_count(), which opens the coupon
                // list with the same amount.
                confirmanorderPresenter.used_coupon_count("" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())), "" + confirmanorderBean.getData().getLists().getGoodsid());
                break;
            case R.id.tv_yes:
                if (!ClickUtils.isFastClick()) {
                    return;
                }

                try {
                    // An address counts as present only when realname and province are both
                    // non-empty, which is the same test used by the popup and the render methods.
                    if (confirmanorderBean.getData().getAddress().getRealname() != null && !confirmanorderBean.getData().getAddress().getRealname().equals("") && confirmanorderBean.getData().getAddress().getProvince() != null && !confirmanorderBean.getData().getAddress().getProvince().equals("")) {
                        // The submitorder arguments, in order, are address id, coupon id, dispatch
                        // id, goods id, "0", payable amount, option id, trimmed note and quantity.
                        // With dispatch "4444" the address id is sent empty even when an address
                        // exists.
                        if (expressType.equals("4444")) {
                            if (!coupon_id.equals("") && coupon_id != null) {
                                // With a coupon, the amount is computed as in the popup; for
                                // example 2 × 19.90 + 5 − 3 gives "41.80" through
                                // BigDecimal.toString().
                                confirmanorderPresenter.submitorder("", coupon_id, expressType, goodid, "0", new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())).subtract(new BigDecimal(couponmonry)).toString(), optionid, "" + etSay.getText().toString().trim(), confirmanorderBean.getData().getLists().getTotal());
                            } else {
                                confirmanorderPresenter.submitorder("", coupon_id, expressType, goodid, "0", new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())).toString(), optionid, "" + etSay.getText().toString().trim(), confirmanorderBean.getData().getLists().getTotal());
                            }
                        } else {
                            if (!coupon_id.equals("") && coupon_id != null) {
                                confirmanorderPresenter.submitorder(confirmanorderBean.getData().getAddress().getId(), coupon_id, expressType, goodid, "0", new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())).subtract(new BigDecimal(couponmonry)).toString(), optionid, "" + etSay.getText().toString().trim(), confirmanorderBean.getData().getLists().getTotal());
                            } else {
                                // For the other dispatch types, the address id comes from the
                                // bean, which is the value last copied in by ConfirmanorderEvent
                                // or the last response.
                                confirmanorderPresenter.submitorder(confirmanorderBean.getData().getAddress().getId(), coupon_id, expressType, goodid, "0", new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())).toString(), optionid, "" + etSay.getText().toString().trim(), confirmanorderBean.getData().getLists().getTotal());
                            }
                        }

                    } else {
                        // Without a complete address, only dispatch "4444" can submit; every other
                        // type just shows a toast asking the user to choose an address.
                        if (expressType.equals("4444")) {
                            if (!coupon_id.equals("") && coupon_id != null) {
                                confirmanorderPresenter.submitorder("", coupon_id, expressType, goodid, "0", new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())).subtract(new BigDecimal(couponmonry)).toString(), optionid, "" + etSay.getText().toString().trim(), confirmanorderBean.getData().getLists().getTotal());
                            } else {
                                confirmanorderPresenter.submitorder("", coupon_id, expressType, goodid, "0", new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())).toString(), optionid, "" + etSay.getText().toString().trim(), confirmanorderBean.getData().getLists().getTotal());
                            }
                        } else {
                            ToastUtils.showToast(GlobalApplication.getContext(), "请选择地址！");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(GlobalApplication.getContext(), "提交失败，请重试！");
                }


                break;
            case R.id.tv_subtract:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                try {
                    // Decrements the field's quantity with a floor of 1, so "3" becomes 2 and "1"
                    // stays 1.
                    mynum = Integer.valueOf(etNum.getText().toString().trim());
                    numcount = Integer.valueOf(confirmanorderBean.getData().getLists().getStock());
                    if (mynum <= 1) {
                        mynum = 1;
                    } else {
                        --mynum;
                    }
                    // Writes the new quantity back into the bean first, because every label below
                    // and any later coupon request or submit reads the total from there.
                    confirmanorderBean.getData().getLists().setTotal("" + mynum);
                    tvNum.setText("x" + confirmanorderBean.getData().getLists().getTotal());
                    etNum.setText("" + confirmanorderBean.getData().getLists().getTotal());
                    tvExpressmoney.setText("¥" + confirmanorderBean.getData().getExpress());
                    quantityofcommodity.setText("" + confirmanorderBean.getData().getLists().getTotal());
                    // tvSummoney and tvCommoditymoney both show the goods subtotal, quantity times
                    // market price without express, for example 2 × 19.90 = 39.80.
                    tvSummoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())));
                    tvCommoditymoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())));
                    // Recomputes the payable amount with the new quantity, subtracting couponmonry
                    // only when coupon_id is non-empty.
                    if (!coupon_id.equals("") && coupon_id != null) {
                        tvMoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())).subtract(new BigDecimal(couponmonry)));
                    } else {
                        tvMoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())));
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    confirmanorderBean.getData().getLists().setTotal("1");
                    tvNum.setText("x" + confirmanorderBean.getData().getLists().getTotal());
                    etNum.setText("" + confirmanorderBean.getData().getLists().getTotal());
                    tvExpressmoney.setText("¥" + confirmanorderBean.getData().getExpress());
                    quantityofcommodity.setText("" + confirmanorderBean.getData().getLists().getTotal());
                    tvSummoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())));
                    tvCommoditymoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())));
                    if (!coupon_id.equals("") && coupon_id != null) {
                        tvMoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())).subtract(new BigDecimal(couponmonry)));
                    } else {
                        tvMoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())));
                    }
                }
                break;
            case R.id.tv_add:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                try {
                    mynum = Integer.valueOf(etNum.getText().toString().trim());
                    numcount = Integer.valueOf(confirmanorderBean.getData().getLists().getStock());

                    // Increments the quantity but never past the parsed stock. With stock 5, the
                    // value 4 becomes 5, 5 stays 5, and 7 drops to 5.
                    if (numcount <= mynum) {
                        mynum = numcount;
                    } else {
                        ++mynum;
                    }
                    // Stores the clamped quantity in the bean and then refreshes the count,
                    // subtotal and payable labels, the same way as the minus button.
                    confirmanorderBean.getData().getLists().setTotal("" + mynum);
                    tvNum.setText("x" + confirmanorderBean.getData().getLists().getTotal());
                    etNum.setText("" + confirmanorderBean.getData().getLists().getTotal());
                    tvExpressmoney.setText("¥" + confirmanorderBean.getData().getExpress());
                    quantityofcommodity.setText("" + confirmanorderBean.getData().getLists().getTotal());
                    tvSummoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())));
                    tvCommoditymoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())));
                    if (!coupon_id.equals("") && coupon_id != null) {
                        tvMoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())).subtract(new BigDecimal(couponmonry)));
                    } else {
                        tvMoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())));
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    confirmanorderBean.getData().getLists().setTotal("1");
                    tvNum.setText("x" + confirmanorderBean.getData().getLists().getTotal());
                    etNum.setText("" + confirmanorderBean.getData().getLists().getTotal());
                    tvExpressmoney.setText("¥" + confirmanorderBean.getData().getExpress());
                    quantityofcommodity.setText("" + confirmanorderBean.getData().getLists().getTotal());
                    tvSummoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())));
                    tvCommoditymoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())));
                    if (!coupon_id.equals("") && coupon_id != null) {
                        tvMoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())).subtract(new BigDecimal(couponmonry)));
                    } else {
                        tvMoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())));
                    }
                }
                break;
        }
    }


    @Override
    public void showErrorMsg(String msg) {
        // Shows the presenter's message and hides the progress bar that the reload paths made
        // visible.
        ToastUtils.showToast(GlobalApplication.getContext(), "" + msg);
        pb.setVisibility(View.GONE);
    }

    @Override
    public void confirmanorder(ConfirmanorderBean bean) {
        // Replaces the bean and draws it. The code reads the first dispatch entry without checking
        // the list, so the response must contain at least one entry, and empty prices are
        // normalised to "0" so that BigDecimal can parse them.
        pb.setVisibility(View.GONE);
        confirmanorderBean = bean;
        if (confirmanorderBean.getData().getExpress() == null || confirmanorderBean.getData().getExpress().equals("")) {
            confirmanorderBean.getData().setExpress("0");
        }
        if (confirmanorderBean.getData().getDispatch().get(0).getPrice() == null || confirmanorderBean.getData().getDispatch().get(0).getPrice().equals("")) {
            confirmanorderBean.getData().getDispatch().get(0).setPrice("0");
        }

        // The first dispatch entry becomes the selected method on every load, and its price
        // becomes the express fee. Any choice made in the popup is therefore replaced after a
        // resume or refresh.
        confirmanorderBean.getData().setExpress(confirmanorderBean.getData().getDispatch().get(0).getPrice());
        tv_express.setText(confirmanorderBean.getData().getDispatch().get(0).getName() + "  ¥" + confirmanorderBean.getData().getDispatch().get(0).getPrice());
        expressType = confirmanorderBean.getData().getDispatch().get(0).getId();

        // With a complete address, the filled panel shows unless the first dispatch is "4444".
        // Without one, the empty panel shows unless it is "4444", and the filled panel is always
        // hidden.
        if (confirmanorderBean.getData().getAddress().getRealname() != null && !confirmanorderBean.getData().getAddress().getRealname().equals("") && confirmanorderBean.getData().getAddress().getProvince() != null && !confirmanorderBean.getData().getAddress().getProvince().equals("")) {
            rlNohavaaddress.setVisibility(View.GONE);
            if (confirmanorderBean.getData().getDispatch().get(0).getId().equals("4444")) {
                rlHaveaddress.setVisibility(View.GONE);
            } else {
                rlHaveaddress.setVisibility(View.VISIBLE);
            }
            // Remembers the address id so the next resume or refresh requests the order for this
            // address.
            address_id = "" + confirmanorderBean.getData().getAddress().getId();
            tvNamephone.setText(confirmanorderBean.getData().getAddress().getRealname() + "  " + confirmanorderBean.getData().getAddress().getMobile());
            // Joins province, city, area and detail address with no separators.
            tvAddress.setText(confirmanorderBean.getData().getAddress().getProvince()
                    + confirmanorderBean.getData().getAddress().getCity()
                    + confirmanorderBean.getData().getAddress().getArea()
                    + confirmanorderBean.getData().getAddress().getAddress());
        } else {
            if (confirmanorderBean.getData().getDispatch().get(0).getId().equals("4444")) {
                rlNohavaaddress.setVisibility(View.GONE);
            } else {
                rlNohavaaddress.setVisibility(View.VISIBLE);
            }
            rlHaveaddress.setVisibility(View.GONE);
        }

        storename.setText("" + confirmanorderBean.getData().getShop_name());
        Glide.with(GlobalApplication.getContext()).load("" + confirmanorderBean.getData().getLists().getThumb()).into(ivLogo);

        tvTitel.setText("" + confirmanorderBean.getData().getLists().getTitle());
        // A null option title shows as blank instead of the string "null".
        if (confirmanorderBean.getData().getLists().getOptiontitle() == null) {
            tvStore.setText("");
        } else {
            tvStore.setText("" + confirmanorderBean.getData().getLists().getOptiontitle());
        }
        tvNewmoney.setText("¥" + confirmanorderBean.getData().getLists().getMarketprice());
        // The product price goes into the struck-through view set up in initView, next to the
        // market price.
        tvOldmoney.setText("¥" + confirmanorderBean.getData().getLists().getProductprice());
        tvNum.setText("x" + confirmanorderBean.getData().getLists().getTotal());
        etNum.setText("" + confirmanorderBean.getData().getLists().getTotal());

        tvExpressmoney.setText("¥" + confirmanorderBean.getData().getExpress());
        quantityofcommodity.setText("" + confirmanorderBean.getData().getLists().getTotal());
        tvSummoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())));
        tvCommoditymoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())));
        // coupon_id outlives reloads, so a coupon chosen earlier is still subtracted from the
        // freshly loaded amounts.
        if (!coupon_id.equals("") && coupon_id != null) {
            tvMoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())).subtract(new BigDecimal(couponmonry)));
        } else {
            tvMoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())));
        }

    }


    @Override
    public void submitorder(SubmitorderBean submitorderBean) {
        // Serialises the presenter result to JSON under "submitorderBean" for the cashier screen.
        // finish() removes this page, so going back from the cashier does not return to it.
        Intent intent = new Intent(this, CashierDeskActivity.class);
        intent.putExtra("submitorderBean", "" + gson.toJson(submitorderBean));
        startActivity(intent);
        finish();
    }

    @Override
    public void used_coupon_count() {
        // Opens the coupon list with the pre-coupon amount as "money" and the goods id as
        // "goods_ids". The choice comes back as a CouponSelectEvent.
        Intent intent = new Intent(this, UseDiscouncouponActivity.class);
        intent.putExtra("money", "" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())));
        intent.putExtra("goods_ids", "" + confirmanorderBean.getData().getLists().getGoodsid());
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(CouponSelectEvent event) {
        // Shows the coupon name and deduction, then keeps the id and deduction for the totals and
        // the submit call. Both are stored as strings built from the event's values.
        tvYouhuiquan.setText(event.yBean.getCouponname() + " 优惠¥" + event.yBean.getDeduct() + "");
        coupon_id = "" + event.yBean.getId();
        couponmonry = "" + event.yBean.getDeduct();

        // Redraws the address panels, using the current expressType rather than the first dispatch
        // entry, so a choice made in the popup is kept.
        if (confirmanorderBean.getData().getAddress().getRealname() != null && !confirmanorderBean.getData().getAddress().getRealname().equals("") && confirmanorderBean.getData().getAddress().getProvince() != null && !confirmanorderBean.getData().getAddress().getProvince().equals("")) {
            rlNohavaaddress.setVisibility(View.GONE);
            if ("4444".equals(expressType)) {
                rlHaveaddress.setVisibility(View.GONE);
            } else {
                rlHaveaddress.setVisibility(View.VISIBLE);
            }
            address_id = "" + confirmanorderBean.getData().getAddress().getId();
            tvNamephone.setText(confirmanorderBean.getData().getAddress().getRealname() + "  " + confirmanorderBean.getData().getAddress().getMobile());
            tvAddress.setText(confirmanorderBean.getData().getAddress().getProvince()
                    + confirmanorderBean.getData().getAddress().getCity()
                    + confirmanorderBean.getData().getAddress().getArea()
                    + confirmanorderBean.getData().getAddress().getAddress());
        } else {
            if ("4444".equals(expressType)) {
                rlNohavaaddress.setVisibility(View.GONE);
            } else {
                rlNohavaaddress.setVisibility(View.VISIBLE);
            }
            rlHaveaddress.setVisibility(View.GONE);
        }


        // Redraws the product details and amounts from the current bean, so the payable total now
        // subtracts the new deduction, for example 44.80 − 3 = 41.80.
        Glide.with(GlobalApplication.getContext()).load("" + confirmanorderBean.getData().getLists().getThumb()).into(ivLogo);

        tvTitel.setText("" + confirmanorderBean.getData().getLists().getTitle());
        if (confirmanorderBean.getData().getLists().getOptiontitle() == null) {
            tvStore.setText("");
        } else {
            tvStore.setText("" + confirmanorderBean.getData().getLists().getOptiontitle());
        }
        tvNewmoney.setText("¥" + confirmanorderBean.getData().getLists().getMarketprice());
        tvOldmoney.setText("¥" + confirmanorderBean.getData().getLists().getProductprice());
        tvNum.setText("x" + confirmanorderBean.getData().getLists().getTotal());
        etNum.setText("" + confirmanorderBean.getData().getLists().getTotal());

        tvExpressmoney.setText("¥" + confirmanorderBean.getData().getExpress());
        quantityofcommodity.setText("" + confirmanorderBean.getData().getLists().getTotal());
        tvSummoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())));
        tvCommoditymoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())));
        if (!coupon_id.equals("") && coupon_id != null) {
            tvMoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())).subtract(new BigDecimal(couponmonry)));
        } else {
            tvMoney.setText("¥" + new BigDecimal(confirmanorderBean.getData().getLists().getTotal()).multiply(new BigDecimal(confirmanorderBean.getData().getLists().getMarketprice())).add(new BigDecimal("" + confirmanorderBean.getData().getExpress())));
        }


    }

    @Subscribe
    public void onEvent(ConfirmanorderEvent event) {
        // Copies every field of the event's address into the bean's address object, replacing the
        // old address in place.
        confirmanorderBean.getData().getAddress().setIsdefault(event.initAddressBean.getIsdefault());
        confirmanorderBean.getData().getAddress().setAddress(event.initAddressBean.getAddress());
        confirmanorderBean.getData().getAddress().setArea(event.initAddressBean.getArea());
        confirmanorderBean.getData().getAddress().setCity(event.initAddressBean.getCity());
        confirmanorderBean.getData().getAddress().setDatavalue(event.initAddressBean.getDatavalue());
        confirmanorderBean.getData().getAddress().setDeleted(event.initAddressBean.getDeleted());
        confirmanorderBean.getData().getAddress().setId(event.initAddressBean.getId());
        confirmanorderBean.getData().getAddress().setMobile(event.initAddressBean.getMobile());
        confirmanorderBean.getData().getAddress().setOpenid(event.initAddressBean.getOpenid());
        confirmanorderBean.getData().getAddress().setProvince(event.initAddressBean.getProvince());
        confirmanorderBean.getData().getAddress().setRealname(event.initAddressBean.getRealname());
        confirmanorderBean.getData().getAddress().setStreet(event.initAddressBean.getStreet());
        confirmanorderBean.getData().getAddress().setStreetdatavalue(event.initAddressBean.getStreetdatavalue());
        confirmanorderBean.getData().getAddress().setUid(event.initAddressBean.getUid());
        confirmanorderBean.getData().getAddress().setUniacid(event.initAddressBean.getUniacid());
        confirmanorderBean.getData().getAddress().setZipcode(event.initAddressBean.getZipcode());

        confirmanorderBean = confirmanorderBean;
        // A complete new address shows the filled panel and triggers a reload with its id, so the
        // server recalculates the order. An incomplete one shows the empty panel. Unlike the other
        // render paths, this one does not check for dispatch "4444".
        if (confirmanorderBean.getData().getAddress().getRealname() != null && !confirmanorderBean.getData().getAddress().getRealname().equals("") && confirmanorderBean.getData().getAddress().getProvince() != null && !confirmanorderBean.getData().getAddress().getProvince().equals("")) {
            rlNohavaaddress.setVisibility(View.GONE);
            rlHaveaddress.setVisibility(View.VISIBLE);
            address_id = "" + confirmanorderBean.getData().getAddress().getId();
            tvNamephone.setText(confirmanorderBean.getData().getAddress().getRealname() + "  " + confirmanorderBean.getData().getAddress().getMobile());
            tvAddress.setText(confirmanorderBean.getData().getAddress().getProvince()
                    + confirmanorderBean.getData().getAddress().getCity()
                    + confirmanorderBean.getData().getAddress().getArea()
                    + confirmanorderBean.getData().getAddress().getAddress());
            pb.setVisibility(View.VISIBLE);
            confirmanorderPresenter.confirmanorder(address_id, totalnum, goodid, optionid);
        } else {
            rlNohavaaddress.setVisibility(View.VISIBLE);
            rlHaveaddress.setVisibility(View.GONE);
        }


    }

}
