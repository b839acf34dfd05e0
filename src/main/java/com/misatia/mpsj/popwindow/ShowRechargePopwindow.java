/*
 * Builds a two-step recharge flow out of full-screen PopupWindows. The constructor stores the
 * amount list, presenter, activity, context and anchor view in static fields, and show() reads
 * them to build an amount picker with a two-column grid and two payment-method rows. Picking a
 * method sets the static paytype. Tapping an amount while paytype is nonzero highlights it and
 * opens a confirmation window through showEnter. Confirming calls the presenter's payment or
 * paymentAli with the chosen item's id and closes both windows. All state is static, so the
 * constructor must run before show(), and a newer instance replaces what open windows' listeners
 * read.
 */
package com.misatia.mpsj.popwindow;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.RechargeAdapter;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.RechargeAmountBean;
import com.misatia.mpsj.ui.activity.accountrecharge.AccountrechargePresenter;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;
import com.misatia.mpsj.view.recyclerview.GridItemDecoration;
import com.misatia.mpsj.widget.FullyGridLayoutManager;

public class ShowRechargePopwindow {
    private static Activity mActivity;
    private static Context mContext;
    private static LayoutInflater mInflater;
    private static View mView;
    private static View popwindowGopay;
    private static ImageView iv_radiowx;
    private static ImageView iv_radioali;
    private static RelativeLayout rl_alipay;
    private static RelativeLayout rl_wxpay;
    private static RechargeAmountBean rechargeAmountBean;
    private static AccountrechargePresenter accountrechargePresenter;
    private static PopupWindow showGoodsDetailpopWindow;
    private static PopupWindow popwindowGopaypopWindow;
    private static RechargeAdapter rechargeAdapter;
    private static ImageView iv_finish;
    private static RecyclerView rlv;
    private static TextView tv_money;
    private static TextView actionno;
    private static TextView actionyes;
    /**
     * 0 means no method chosen, 1 is set by the WeChat row and 2 by the Alipay row. show() resets
     * it to 0, so every picker starts with no method selected.
     */
    private static int paytype = 0;

    /**
     * The arguments are assigned through this but land in static fields, so the most recently
     * built instance supplies what show() and every listener read.
     */
    public ShowRechargePopwindow(RechargeAmountBean data, AccountrechargePresenter accountrechargePresenter, Activity mActivity, Context mContext, View mView) {
        this.rechargeAmountBean = data;
        this.accountrechargePresenter = accountrechargePresenter;
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.mView = mView;
        mInflater = LayoutInflater.from(mContext);
    }


    /**
     * 显示充值金额选择窗口
     */
    public static void show() {
        paytype = 0;
        // The activity is dimmed before the window exists. Brightness is restored by the dismiss
        // listener, or by the catch below if showing fails.
        PopwinToggleBright.toggleBright(mActivity, false);
        showGoodsDetailpopWindow = null;
        View customerservice = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.popwindow_charge, null);
        showGoodsDetailpopWindow = new PopupWindow(customerservice, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl_alipay = (RelativeLayout) customerservice.findViewById(R.id.rl_alipay);
        iv_radioali = (ImageView) customerservice.findViewById(R.id.iv_radioali);
        rl_wxpay = (RelativeLayout) customerservice.findViewById(R.id.rl_wxpay);
        iv_radiowx = (ImageView) customerservice.findViewById(R.id.iv_radiowx);
        rlv = (RecyclerView) customerservice.findViewById(R.id.rlv);
        iv_finish = (ImageView) customerservice.findViewById(R.id.iv_finish);
        rlv.setHasFixedSize(true);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(GlobalApplication.getContext(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        rlv.setLayoutManager(gridLayoutManager);
        int itemSpacing = 30;   //分隔线大小
        rlv.addItemDecoration(new GridItemDecoration(mContext, itemSpacing, 0) {
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
                boolean[] booleans = {false, false, false, false};
                switch (itemPosition % 2) {
                    case 0:
                        booleans[2] = true;
                        booleans[3] = true;
                        break;

                    case 1:
                        booleans[0] = true;
                        booleans[3] = true;
                        break;

                    default:
                        break;
                }
                return booleans; //四个值分别对应四个边（上右下左）是否绘制分割
            }
        });
        // The adapter wraps rechargeAmountBean.getData(), the same list the confirm handler later
        // indexes by position. The bean and its list must therefore be set and keep the same
        // order.
        rechargeAdapter = new RechargeAdapter(mContext, rechargeAmountBean.getData(), "");
        iv_finish.setOnClickListener(new View.OnClickListener() {//关闭充值窗口
            @Override
            public void onClick(View v) {
                try {
                    showGoodsDetailpopWindow.dismiss();
                } catch (Exception e) {
                }
            }
        });
        rechargeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The handler goes on only when ClickUtils.isFastClick() returns true.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                RechargeAmountBean.DataBean data = (RechargeAmountBean.DataBean) adapter.getData().get(position);
                if (paytype != 0) {
                    // The selected position is passed as a string. notifyDataSetChanged then
                    // redraws every item so only the new selection is highlighted.
                    rechargeAdapter.setPositionData(position + "");
                    rechargeAdapter.notifyDataSetChanged();
                    // paytype is passed by value. The confirmation window keeps the method chosen
                    // at this tap, even if the user changes the radio rows afterwards.
                    showEnter(data.getActual(), paytype, position);
                } else {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请选择支付类型");
                }
            }
        });
        rlv.setAdapter(rechargeAdapter);
        rl_wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen row gets the radios image and the other row gets radion, so exactly
                // one row shows as selected.
                paytype = 1;
                iv_radioali.setImageResource(R.mipmap.radion);
                iv_radiowx.setImageResource(R.mipmap.radios);
            }
        });
        rl_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paytype = 2;
                iv_radioali.setImageResource(R.mipmap.radios);
                iv_radiowx.setImageResource(R.mipmap.radion);
            }
        });
        showGoodsDetailpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopwinToggleBright.toggleBright(mActivity, true);
                // The reference is cleared, so a later dismiss() from the confirm handler throws
                // on null, and its empty catch absorbs that.
                showGoodsDetailpopWindow = null;
            }
        });
        // Outside touches and focus let a tap outside or the back key close the picker, which also
        // runs the brightness-restoring listener.
        showGoodsDetailpopWindow.setOutsideTouchable(true);
        showGoodsDetailpopWindow.setFocusable(true);
        // If showing fails, the exception is swallowed and brightness is restored here.
        try {
            showGoodsDetailpopWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            PopwinToggleBright.toggleBright(mActivity, true);
            showGoodsDetailpopWindow = null;
        }
    }


    /**
     * 显示确认充值的窗口
     */
    private static void showEnter(String money, int paytype, int position) {
        // Each call inflates a fresh confirmation view and replaces the static window reference.
        // An earlier confirm window is not closed here.
        popwindowGopay = null;
        popwindowGopay = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.popwindow_gopay, null);
        popwindowGopaypopWindow = new PopupWindow(popwindowGopay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tv_money = (TextView) popwindowGopay.findViewById(R.id.tv_money);
        actionno = (TextView) popwindowGopay.findViewById(R.id.actionno);
        actionyes = (TextView) popwindowGopay.findViewById(R.id.actionyes);
        // The money text comes straight from the item's getActual(), with no formatting applied.
        tv_money.setText("确认为账户充值" + money + "元？");
        actionyes.setOnClickListener(new View.OnClickListener() {//调用支付流程
            @Override
            public void onClick(View v) {
                if (paytype == 1) {
                    // The numeric id is turned into a string by concatenation, and the method
                    // label is passed next to it.
                    accountrechargePresenter.payment(rechargeAmountBean.getData().get(position).getId() + "", "wechat");
                } else if (paytype == 2) {
                    accountrechargePresenter.paymentAli(rechargeAmountBean.getData().get(position).getId() + "", "alipay");
                } else {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请选择付款方式");
                }

                // Both windows close whichever branch ran. Closing the picker fires its listener,
                // which restores brightness and nulls its reference.
                try {
                    popwindowGopaypopWindow.dismiss();
                } catch (Exception e) {
                }
                try {
                    showGoodsDetailpopWindow.dismiss();
                } catch (Exception e) {
                }


            }
        });
        // Cancel closes only the confirmation, so the picker stays open for another choice.
        actionno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    popwindowGopaypopWindow.dismiss();
                } catch (Exception e) {
                }
            }
        });
        popwindowGopaypopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field makes later dismiss calls hit null inside their try blocks,
                // where the exception is absorbed.
                popwindowGopaypopWindow = null;
            }
        });
        popwindowGopaypopWindow.setOutsideTouchable(true);
        popwindowGopaypopWindow.setFocusable(true);
        try {
            // No brightness change happens here, because the picker underneath already dimmed the
            // activity.
            popwindowGopaypopWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
        }
    }

}
