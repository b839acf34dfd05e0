/*
 * Runs the order-confirmation screen for several goods. It asks ConfirmanorderMorePresenter for an
 * order preview keyed by address_id on every onResume, on pull-to-refresh and after an address
 * event, and the presenter answers through the view callbacks confirmanorder, submitorder,
 * used_coupon_count and showErrorMsg. Each preview is kept in confirmanorderBean, grouped by each
 * item's express value for the list adapter, and turned into goods, delivery and payable amounts.
 * The delivery popup and the address and coupon events delivered on EventBus all edit that bean
 * and the shared fields expressType, coupon_id, couponmonry and money, and the payable total is
 * rebuilt from them. Submitting hands the result to CashierDeskActivity and closes this screen.
 */
package com.misatia.mpsj.ui.activity.ConfirmanordermoreActivity;

import android.content.Intent;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.misatia.mpsj.EventBus.ConfirmanorderEvent;
import com.misatia.mpsj.EventBus.CouponSelectEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.ConfirmanOrderMoreAdapter;
import com.misatia.mpsj.adapter.ConfirmanorderMoreExpressAdapter;
import com.misatia.mpsj.adapter.NewConfirmanOrderMoreAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.ConfirmanorderMoreBean;
import com.misatia.mpsj.bean.SubmitorderBean;
import com.misatia.mpsj.ui.activity.address.AddressPayActivity;
import com.misatia.mpsj.ui.activity.cashierdesk.CashierDeskActivity;
import com.misatia.mpsj.ui.activity.usediscouncoupon.UseDiscouncouponActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.FullyGridLayoutManager;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 确认订单more
 */

public class ConfirmanorderMoreActivity extends BaseCompatActivity implements ConfirmanorderMoreContract.IConfirmanorderView {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.iv_shopcarimg)
    ImageView ivShopcarimg;
    @BindView(R.id.tv_youhuiquan)
    TextView tvYouhuiquan;
    @BindView(R.id.tv_commoditymoney)
    TextView tvCommoditymoney;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.tv_expressmoney)
    TextView tvExpressmoney;
    @BindView(R.id.et_say)
    EditText etSay;
    @BindView(R.id.tv_yes)
    TextView tvYes;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rl_close)
    RelativeLayout rlClose;
    @BindView(R.id.rl_nohavaaddress)
    RelativeLayout rlNohavaaddress;
    @BindView(R.id.tv_namephone)
    TextView tvNamephone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rl_haveaddress)
    RelativeLayout rlHaveaddress;
    @BindView(R.id.rl_express)
    RelativeLayout rl_express;
    @BindView(R.id.tv_express)
    TextView tv_express;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.storename)
    TextView storename;
    @BindView(R.id.iv_comment_right)
    ImageView ivCommentRight;
    @BindView(R.id.rl_youhuiquan)
    RelativeLayout rlYouhuiquan;
    @BindView(R.id.pb)
    ProgressBar pb;
    private String totalnum = null;
    private String goodid = null;
    private String optionid = null;
    private String newkey = "";
    /**
     * Created on the first successful load; later loads reuse it through setNewData so the
     * RecyclerView keeps one adapter.
     */
    private NewConfirmanOrderMoreAdapter newConfirmanOrderMoreAdapter;
    private ConfirmanOrderMoreAdapter confirmanOrderMoreAdapter;
    /**
     * Rebuilt each time the delivery popup opens, from the dispatch list of the current preview.
     */
    private ConfirmanorderMoreExpressAdapter confirmanorderMoreExpressAdapter;
    private LayoutInflater mInflater;
    /**
     * Set to null when the popup is dismissed, so the cancel and finish handlers wrap dismiss in
     * try/catch.
     */
    private PopupWindow popWindow;
    /**
     * An empty string means no coupon is chosen; a non-empty id makes every payable total subtract
     * couponmonry.
     */
    private String coupon_id = "";
    /**
     * Coupon deduction in yuan, kept as a string and parsed with new BigDecimal only when
     * coupon_id is non-empty.
     */
    private String couponmonry = "";
    /**
     * Goods subtotal, the sum of quantity times marketprice over all items, without delivery or
     * coupon.
     */
    private BigDecimal money;
    private double commoditymoney;
    private double summoney;
    /**
     * Id of the chosen dispatch option; "4444" is the id for which the code needs no address, and
     * every load resets it to the first dispatch entry.
     */
    private String expressType = "";
    /**
     * Sent to the presenter on each reload; it starts as "" so the first request carries no
     * address id.
     */
    private String address_id = "";
    /**
     * Null until the first confirmanorder callback; the express, coupon and submit clicks return
     * early while it is null.
     */
    private ConfirmanorderMoreBean confirmanorderBean;
    private ConfirmanorderMorePresenter confirmanorderMorePresenter;
    /**
     * Total item count over all lines, recomputed on each load and on each coupon event.
     */
    private int total;
    private int oldtotal;
    /**
     * Scratch map from an item's express value to whether its group has been built yet, used only
     * while grouping.
     */
    private HashMap<String, Boolean> stringHashMap;
    /**
     * Items grouped by their express value, one inner list per distinct value, in the order each
     * value first appears.
     */
    private ArrayList<ArrayList<ConfirmanorderMoreBean.DataBean.ListsBean>> arrayLists;
    private ArrayList<ConfirmanorderMoreBean.DataBean.ListsBean> listsBeen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirmanorder;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        try {
            // Drops any earlier registration of this activity so the register call below does not
            // find it already subscribed; any exception here is ignored.
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {

        }
        EventBus.getDefault().register(this);
        // The presenter gets this activity as its view and reports back through the Contract
        // callbacks below.
        confirmanorderMorePresenter = new ConfirmanorderMorePresenter(this);
        rlv.setHasFixedSize(true);
        // One column gives a plain vertical list; with nested scrolling off, the list scrolls with
        // the page instead of on its own.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 1, FullyGridLayoutManager.VERTICAL, false);
        rlv.setLayoutManager(gridLayoutManager);
        rlv.setNestedScrollingEnabled(false);//解决滑动卡段问题

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The pull indicator closes after 2000 ms whether or not the request has finished;
                // pb stays visible until confirmanorder or showErrorMsg hides it.
                refreshlayout.finishRefresh(2000);
                pb.setVisibility(View.VISIBLE);
                confirmanorderMorePresenter.confirmanorder(address_id);
            }
        });
    }

    /**
     * Reloads on every return to this screen, so changes made in the address or coupon screens
     * show up, and any delivery choice is reset to the first option.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pb.setVisibility(View.VISIBLE);
        confirmanorderMorePresenter.confirmanorder(address_id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering address and coupon events to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each branch first asks ClickUtils.isFastClick and drops the click when it returns false, so
     * repeated taps do not start two screens or two submits.
     */
    @OnClick({R.id.ll_back, R.id.rl_nohavaaddress, R.id.rl_haveaddress, R.id.rl_express, R.id.rl_youhuiquan, R.id.tv_yes})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) return;//判断是否重复点击
                finish();
                break;
            case R.id.rl_nohavaaddress:
                if (!ClickUtils.isFastClick()) return;//判断是否重复点击
                // Both address rows open the same address screen; the address that comes back is
                // applied by the ConfirmanorderEvent handler and by the reload in onResume.
                intent = new Intent(this, AddressPayActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_haveaddress:
                if (!ClickUtils.isFastClick()) return;//判断是否重复点击
                intent = new Intent(this, AddressPayActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_express:
                if (!ClickUtils.isFastClick()) return;//判断是否重复点击
                // The popup lists the dispatch options of the loaded preview, so there is nothing
                // to show before the first load.
                if (confirmanorderBean == null) return;
                mInflater = LayoutInflater.from(GlobalApplication.getContext());


                // Dims the window while the popup is open; the dismiss listener below restores the
                // brightness.
                PopwinToggleBright.toggleBright(ConfirmanorderMoreActivity.this, false);
                popWindow = null;
                View customerservice = LayoutInflater.from(GlobalApplication.getContext())
                        .inflate(R.layout.popwindow_express_select, null);

                // This local rlv shadows the field rlv and points at the list inside the popup,
                // not the goods list.
                RecyclerView rlv = (RecyclerView) customerservice.findViewById(R.id.rlv);

                RelativeLayout ll_finish = (RelativeLayout) customerservice.findViewById(R.id.ll_finish);
                ll_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            popWindow.dismiss();
                        } catch (Exception ex) {

                        }
                    }
                });

                rlv.setHasFixedSize(true);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(ConfirmanorderMoreActivity.this, 1, GridLayoutManager.VERTICAL, false);
                rlv.setLayoutManager(gridLayoutManager);
                confirmanorderMoreExpressAdapter = new ConfirmanorderMoreExpressAdapter(GlobalApplication.getContext(), confirmanorderBean.getData().getDispatch());
                // Marks the current expressType as selected so the popup opens on the option
                // already in use.
                confirmanorderMoreExpressAdapter.setPosition(expressType);
                confirmanorderMoreExpressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Selecting an option changes the delivery method, its fee in the bean,
                        // the visibility of the address rows and the payable total, all without
                        // asking the server again.
                        ConfirmanorderMoreBean.DataBean.DispatchBean data = (ConfirmanorderMoreBean.DataBean.DispatchBean) adapter.getData().get(position);
                        confirmanorderMoreExpressAdapter.setPosition("" + data.getId());
                        confirmanorderMoreExpressAdapter.notifyDataSetChanged();


                        expressType = "" + data.getId();
                        tv_express.setText("" + data.getName() + "  ¥" + data.getPrice());
                        // For dispatch id "4444" both address rows are hidden; otherwise the
                        // filled-address row shows only when realname and province are both
                        // non-empty.
                        if (data.getId().equals("4444")) {
                            rlHaveaddress.setVisibility(View.GONE);
                            rlNohavaaddress.setVisibility(View.GONE);
                        } else {
                            //需要填充默认地址
                            if (confirmanorderBean.getData().getAddress().getRealname() != null && !confirmanorderBean.getData().getAddress().getRealname().equals("") && confirmanorderBean.getData().getAddress().getProvince() != null && !confirmanorderBean.getData().getAddress().getProvince().equals("")) {
                                rlHaveaddress.setVisibility(View.VISIBLE);
                                rlNohavaaddress.setVisibility(View.GONE);
                            } else {
                                rlHaveaddress.setVisibility(View.GONE);
                                rlNohavaaddress.setVisibility(View.VISIBLE);
                            }


                        }

                        // Overwrites the preview's express fee with the chosen option's price, so
                        // later totals and the coupon screen's money use the new fee.
                        confirmanorderBean.getData().setExpress(data.getPrice());
                        tvExpressmoney.setText("¥" + confirmanorderBean.getData().getExpress());
                        // Payable = goods + delivery − coupon; for example, money 100.00, express
                        // 10 and couponmonry 5 give ¥105.00.
                        if (!coupon_id.equals("") && coupon_id != null) {
                            tvMoney.setText("¥" + money.add(new BigDecimal("" + confirmanorderBean.getData().getExpress())).subtract(new BigDecimal(couponmonry)));//还有优惠券抵押的金额
                        } else {
                            tvMoney.setText("¥" + money.add(new BigDecimal("" + confirmanorderBean.getData().getExpress())));//没有优惠券，正常金额
                        }

                    }
                });
                rlv.setAdapter(confirmanorderMoreExpressAdapter);
                RelativeLayout rl_cancel = (RelativeLayout) customerservice.findViewById(R.id.rl_cancel);
                rl_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            popWindow.dismiss();
                        } catch (Exception ex) {

                        }
                    }
                });
                // Full width and content height; shown at the bottom of the window anchored on
                // tvYes, and focusable so an outside touch or back press dismisses it.
                popWindow = new PopupWindow(customerservice, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
                // Restores the dimmed window and clears popWindow, so the next click builds a
                // fresh popup.
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        PopwinToggleBright.toggleBright(ConfirmanorderMoreActivity.this, true);
                        popWindow = null;
                    }
                });
                popWindow.setOutsideTouchable(true);
                popWindow.setFocusable(true);
                popWindow.showAtLocation(tvYes, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_youhuiquan:
                if (!ClickUtils.isFastClick()) return;//判断是否重复点击

                if (confirmanorderBean == null) return;

                // Joins every item's goodsid with commas in list order, e.g. ids 12, 15 and 20
                // give "12,15,20".
                String used_coupon_countGoodsid = "";
                for (int i = 0; i < confirmanorderBean.getData().getLists().size(); i++) {
                    if (i == 0) {
                        used_coupon_countGoodsid += confirmanorderBean.getData().getLists().get(i).getGoodsid();
                    } else {
                        used_coupon_countGoodsid += "," + confirmanorderBean.getData().getLists().get(i).getGoodsid();
                    }
                }
                // Passes the goods subtotal without delivery; when the presenter answers,
                // used_coupon_count opens the coupon screen.
                confirmanorderMorePresenter.used_coupon_count("" + money, used_coupon_countGoodsid);
                break;
            case R.id.tv_yes:
                if (!ClickUtils.isFastClick()) return;//判断是否重复点击

                if (confirmanorderBean == null) return;

                // An address counts as filled only when both realname and province are non-null
                // and non-empty.
                if (confirmanorderBean.getData().getAddress().getRealname() != null && !confirmanorderBean.getData().getAddress().getRealname().equals("") && confirmanorderBean.getData().getAddress().getProvince() != null && !confirmanorderBean.getData().getAddress().getProvince().equals("")) {
                    // With dispatch "4444" the order is sent with an empty address id, whether or
                    // not an address is filled.
                    if (expressType.equals("4444")) {//快递方式，不需要地址
                        confirmanorderMorePresenter.submitorder("", coupon_id, expressType, "", "1", "", "", "" + etSay.getText().toString().trim(), "");

                    } else {
                        // Other dispatch options send the preview's address id together with the
                        // coupon id (empty when none), the dispatch id and the trimmed note from
                        // etSay.
                        confirmanorderMorePresenter.submitorder(confirmanorderBean.getData().getAddress().getId(), coupon_id, expressType, "", "1", "", "", "" + etSay.getText().toString().trim(), "");

                    }
                } else {
                    if (expressType.equals("4444")) {//快递方式，不需要地址
                        confirmanorderMorePresenter.submitorder("", coupon_id, expressType, "", "1", "", "", "" + etSay.getText().toString().trim(), "");

                    } else {
                        // An unfilled address with any dispatch other than "4444" stops the submit
                        // and only shows a toast.
                        ToastUtils.showToast(GlobalApplication.getContext(), "请选择地址");
                    }
                }
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        // Hides the loading bar on any failure so the screen does not stay in the loading state.
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(), "" + msg);
    }

    @Override
    public void confirmanorder(ConfirmanorderMoreBean bean) {
        confirmanorderBean = bean;

        // An empty express fee becomes "0" so the BigDecimal sums below can parse it.
        if (confirmanorderBean.getData().getExpress() == null || confirmanorderBean.getData().getExpress().equals("")) {
            confirmanorderBean.getData().setExpress("0");
        }

        // Reads dispatch entry 0, so the preview must carry at least one dispatch option; an empty
        // price becomes "0".
        if (confirmanorderBean.getData().getDispatch().get(0).getPrice() == null || confirmanorderBean.getData().getDispatch().get(0).getPrice().equals("")) {
            confirmanorderBean.getData().getDispatch().get(0).setPrice("0");
        }
        // The express fee is always replaced by the first option's price, so a choice made in the
        // popup is lost on each reload.
        confirmanorderBean.getData().setExpress(confirmanorderBean.getData().getDispatch().get(0).getPrice());

        tv_express.setText("" + confirmanorderBean.getData().getDispatch().get(0).getName() + "  ¥" + confirmanorderBean.getData().getDispatch().get(0).getPrice());
        expressType = confirmanorderBean.getData().getDispatch().get(0).getId();


        //需要填充默认地址
        if (confirmanorderBean.getData().getAddress().getRealname() != null && !confirmanorderBean.getData().getAddress().getRealname().equals("") && confirmanorderBean.getData().getAddress().getProvince() != null && !confirmanorderBean.getData().getAddress().getProvince().equals("")) {
            // With a filled address the empty-address row is hidden, and the filled row shows
            // unless the first dispatch is "4444".
            rlNohavaaddress.setVisibility(View.GONE);
            if (confirmanorderBean.getData().getDispatch().get(0).getId().equals("4444")) {//判断是否是当面取货的方式
                rlHaveaddress.setVisibility(View.GONE);
            } else {
                rlHaveaddress.setVisibility(View.VISIBLE);

            }
            // Keeps the server's address id so later reloads and refreshes ask for the same
            // address.
            address_id = confirmanorderBean.getData().getAddress().getId();
            tvNamephone.setText("" + confirmanorderBean.getData().getAddress().getRealname() + "  " + confirmanorderBean.getData().getAddress().getMobile());
            tvAddress.setText("" + confirmanorderBean.getData().getAddress().getProvince() + confirmanorderBean.getData().getAddress().getCity() +
                    confirmanorderBean.getData().getAddress().getArea() + confirmanorderBean.getData().getAddress().getAddress());
        } else {//没有地址
            // Without an address, the prompt to add one is hidden only for dispatch "4444".
            if (confirmanorderBean.getData().getDispatch().get(0).getId().equals("4444")) {//判断是否是当面取货的方式
                rlNohavaaddress.setVisibility(View.GONE);
            } else {
                rlNohavaaddress.setVisibility(View.VISIBLE);

            }
            rlHaveaddress.setVisibility(View.GONE);
        }


        // Every express value gets a false entry first, so the get below never returns null when
        // it is unboxed.
        stringHashMap = new HashMap<>();
        for (int z = 0; z < confirmanorderBean.getData().getLists().size(); z++) {
            stringHashMap.put("" + confirmanorderBean.getData().getLists().get(z).getExpress(), false);
        }
        arrayLists = new ArrayList<>();
        for (int i = 0; i < confirmanorderBean.getData().getLists().size(); i++) {
            // Builds a group only the first time a value appears; e.g. items with express A, B, A
            // give [[item0, item2], [item1]].
            if (stringHashMap.get("" + confirmanorderBean.getData().getLists().get(i).getExpress()) == false) {
                listsBeen = new ArrayList<>();
                stringHashMap.put("" + confirmanorderBean.getData().getLists().get(i).getExpress(), true);
                for (int x = 0; x < confirmanorderBean.getData().getLists().size(); x++) {
                    // Values are compared as strings after appending "", so two null express
                    // values fall into the same "null" group.
                    if ((confirmanorderBean.getData().getLists().get(i).getExpress() + "").equals(confirmanorderBean.getData().getLists().get(x).getExpress() + "")) {
                        listsBeen.add(confirmanorderBean.getData().getLists().get(x));
                    }
                }
                arrayLists.add(listsBeen);
            }
        }

        // The adapter is built once; later loads swap in the new groups and refresh it.
        if (newConfirmanOrderMoreAdapter == null) {
            newConfirmanOrderMoreAdapter = new NewConfirmanOrderMoreAdapter(ConfirmanorderMoreActivity.this, arrayLists);
            rlv.setAdapter(newConfirmanOrderMoreAdapter);
            rlv.setVisibility(View.VISIBLE);
        } else {
            newConfirmanOrderMoreAdapter.setNewData(arrayLists);
            newConfirmanOrderMoreAdapter.notifyDataSetChanged();
            rlv.setVisibility(View.VISIBLE);
        }


        storename.setText("" + confirmanorderBean.getData().getShop_name());
        total = 0;

        for (int i = 0; i < confirmanorderBean.getData().getLists().size(); i++) {
            // Integer.valueOf throws NumberFormatException if any item's total is not a whole
            // number.
            total += Integer.valueOf(confirmanorderBean.getData().getLists().get(i).getTotal());
        }

        //商品总价
        money = new BigDecimal(0);
        // Subtotal built with BigDecimal to keep exact decimals; e.g. 2 × 19.90 + 1 × 5.00 gives
        // 44.80, shown as ¥44.80.
        for (int z = 0; z < confirmanorderBean.getData().getLists().size(); z++) {
            BigDecimal totalb = new BigDecimal("" + confirmanorderBean.getData().getLists().get(z).getTotal());
            BigDecimal money2 = new BigDecimal("" + confirmanorderBean.getData().getLists().get(z).getMarketprice());
            BigDecimal money_goods = totalb.multiply(money2);
            money = money.add(money_goods);
        }
        tvCommoditymoney.setText("¥" + money);
        tvExpressmoney.setText("¥" + confirmanorderBean.getData().getExpress());
        // The payable total keeps a coupon chosen earlier, because coupon_id and couponmonry
        // survive reloads.
        if (!coupon_id.equals("") && coupon_id != null) {
            tvMoney.setText("¥" + money.add(new BigDecimal("" + confirmanorderBean.getData().getExpress())).subtract(new BigDecimal(couponmonry)));//还有优惠券抵押的金额
        } else {
            tvMoney.setText("¥" + money.add(new BigDecimal("" + confirmanorderBean.getData().getExpress())));//没有优惠券，正常金额
        }


        pb.setVisibility(View.GONE);
    }

    /**
     * Opens the cashier screen with the order result serialized to JSON by the inherited gson,
     * then finishes so back does not return to this order.
     */
    @Override
    public void submitorder(SubmitorderBean submitorderBean) {
        Intent intent = new Intent(this, CashierDeskActivity.class);
        intent.putExtra("submitorderBean", "" + gson.toJson(submitorderBean));
        startActivity(intent);
        finish();
    }

    /**
     * Called by the presenter after the coupon-count request; it rebuilds the comma-joined goods
     * ids and opens the coupon screen.
     */
    @Override
    public void used_coupon_count() {
        String used_coupon_countGoodsid = "";
        for (int i = 0; i < confirmanorderBean.getData().getLists().size(); i++) {
            if (i == 0) {
                used_coupon_countGoodsid += confirmanorderBean.getData().getLists().get(i).getGoodsid();
            } else {
                used_coupon_countGoodsid += "," + confirmanorderBean.getData().getLists().get(i).getGoodsid();
            }
        }

        Intent intent = new Intent(this, UseDiscouncouponActivity.class);
        // Unlike the request in onViewClicked, the amount sent here includes delivery: goods
        // subtotal plus express fee, in yuan.
        intent.putExtra("money", "" + money.add(new BigDecimal("" + confirmanorderBean.getData().getExpress())));//元单位
        intent.putExtra("goods_ids", "" + used_coupon_countGoodsid);
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(ConfirmanorderEvent event) {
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

        //需要填充默认地址
        if (confirmanorderBean.getData().getAddress().getRealname() != null && !confirmanorderBean.getData().getAddress().getRealname().equals("") && confirmanorderBean.getData().getAddress().getProvince() != null && !confirmanorderBean.getData().getAddress().getProvince().equals("")) {
            // Shows the filled-address row without looking at expressType; the reload started
            // below resets expressType and the row visibility.
            rlNohavaaddress.setVisibility(View.GONE);
            rlHaveaddress.setVisibility(View.VISIBLE);

            address_id = confirmanorderBean.getData().getAddress().getId();
            tvNamephone.setText("" + confirmanorderBean.getData().getAddress().getRealname() + "  " + confirmanorderBean.getData().getAddress().getMobile());
            tvAddress.setText("" + confirmanorderBean.getData().getAddress().getProvince() + confirmanorderBean.getData().getAddress().getCity() +
                    confirmanorderBean.getData().getAddress().getArea() + confirmanorderBean.getData().getAddress().getAddress());
            // Asks for a new preview with the new address id, since delivery and prices may depend
            // on it.
            pb.setVisibility(View.VISIBLE);
            confirmanorderMorePresenter.confirmanorder(address_id);
        } else {//没有地址
            // When the event leaves the address without realname or province, only the add-address
            // prompt is shown and no reload is made.
            rlNohavaaddress.setVisibility(View.VISIBLE);

            rlHaveaddress.setVisibility(View.GONE);
        }

    }

    @Subscribe
    public void onEvent(CouponSelectEvent event) {
        tvYouhuiquan.setText("" + event.yBean.getCouponname() + " 优惠¥" + event.yBean.getDeduct());
        coupon_id = "" + event.yBean.getId();
        // Kept as a string in yuan; the totals below parse it with BigDecimal.
        couponmonry = "" + event.yBean.getDeduct();//元为单位


        //需要填充默认地址
        if (confirmanorderBean.getData().getAddress().getRealname() != null && !confirmanorderBean.getData().getAddress().getRealname().equals("") && confirmanorderBean.getData().getAddress().getProvince() != null && !confirmanorderBean.getData().getAddress().getProvince().equals("")) {
            // Uses the current expressType, not the first dispatch entry, so a delivery method
            // chosen in the popup is kept.
            rlNohavaaddress.setVisibility(View.GONE);
            if ("4444".equals(expressType)) {
                rlHaveaddress.setVisibility(View.GONE);
            } else {
                rlHaveaddress.setVisibility(View.VISIBLE);
            }

            address_id = confirmanorderBean.getData().getAddress().getId();
            tvNamephone.setText("" + confirmanorderBean.getData().getAddress().getRealname() + "  " + confirmanorderBean.getData().getAddress().getMobile());
            tvAddress.setText("" + confirmanorderBean.getData().getAddress().getProvince() + confirmanorderBean.getData().getAddress().getCity() +
                    confirmanorderBean.getData().getAddress().getArea() + confirmanorderBean.getData().getAddress().getAddress());
        } else {//没有地址
            if ("4444".equals(expressType)) {
                rlNohavaaddress.setVisibility(View.GONE);
            } else {
                rlNohavaaddress.setVisibility(View.VISIBLE);
            }

            rlHaveaddress.setVisibility(View.GONE);
        }


        // Same grouping by express value as in confirmanorder, rebuilt from the unchanged bean.
        stringHashMap = new HashMap<>();
        for (int z = 0; z < confirmanorderBean.getData().getLists().size(); z++) {
            stringHashMap.put("" + confirmanorderBean.getData().getLists().get(z).getExpress(), false);
        }
        arrayLists = new ArrayList<>();
        for (int i = 0; i < confirmanorderBean.getData().getLists().size(); i++) {
            if (stringHashMap.get("" + confirmanorderBean.getData().getLists().get(i).getExpress()) == false) {
                listsBeen = new ArrayList<>();
                stringHashMap.put("" + confirmanorderBean.getData().getLists().get(i).getExpress(), true);
                for (int x = 0; x < confirmanorderBean.getData().getLists().size(); x++) {
                    if ((confirmanorderBean.getData().getLists().get(i).getExpress() + "").equals(confirmanorderBean.getData().getLists().get(x).getExpress() + "")) {
                        listsBeen.add(confirmanorderBean.getData().getLists().get(x));
                    }
                }
                arrayLists.add(listsBeen);
            }
        }

        if (newConfirmanOrderMoreAdapter == null) {
            newConfirmanOrderMoreAdapter = new NewConfirmanOrderMoreAdapter(ConfirmanorderMoreActivity.this, arrayLists);
            rlv.setAdapter(newConfirmanOrderMoreAdapter);
            rlv.setVisibility(View.VISIBLE);
        } else {
            newConfirmanOrderMoreAdapter.setNewData(arrayLists);
            newConfirmanOrderMoreAdapter.notifyDataSetChanged();
            rlv.setVisibility(View.VISIBLE);
        }


        total = 0;

        for (int i = 0; i < confirmanorderBean.getData().getLists().size(); i++) {
            total += Integer.valueOf(confirmanorderBean.getData().getLists().get(i).getTotal());
        }


        //商品总价
        money = new BigDecimal(0);
        // Recomputes the goods subtotal the same way as confirmanorder, so money matches the items
        // already shown.
        for (int z = 0; z < confirmanorderBean.getData().getLists().size(); z++) {
            BigDecimal totalb = new BigDecimal("" + confirmanorderBean.getData().getLists().get(z).getTotal());
            BigDecimal money2 = new BigDecimal("" + confirmanorderBean.getData().getLists().get(z).getMarketprice());
            BigDecimal money_goods = totalb.multiply(money2);
            money = money.add(money_goods);
        }

        tvCommoditymoney.setText("¥" + money);
        tvExpressmoney.setText("¥" + confirmanorderBean.getData().getExpress());
        // Now that coupon_id is set, the payable total subtracts the coupon; e.g. goods 44.80,
        // express 0 and deduction 10 give ¥34.80.
        if (!coupon_id.equals("") && coupon_id != null) {
            tvMoney.setText("¥" + money.add(new BigDecimal("" + confirmanorderBean.getData().getExpress())).subtract(new BigDecimal(couponmonry)));//还有优惠券抵押的金额
        } else {
            tvMoney.setText("¥" + money.add(new BigDecimal("" + confirmanorderBean.getData().getExpress())));//没有优惠券，正常金额
        }


        // Hides the loading bar in case a reload was still showing it.
        pb.setVisibility(View.GONE);
    }
}
