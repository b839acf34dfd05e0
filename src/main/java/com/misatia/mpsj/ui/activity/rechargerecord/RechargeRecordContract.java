/*
 * Declares the three roles of the recharge-record screen: a presenter asked for a month and year,
 * a model that fetches them and reports through a callback, and a view that gets the bean or an
 * error text.
 */
package com.misatia.mpsj.ui.activity.rechargerecord;

import com.misatia.mpsj.bean.RechargeLlistsBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class RechargeRecordContract {
    interface IRechargeRecordPresenter {
        public void recharge_lists(String month, String year);

    }
    /**
     * Public, unlike the other two interfaces, which are visible only inside this package.
     */
    public interface IRechargeRecordModel {
        public void recharge_lists(String month, String year,OnHttpObjectCallBack onHttpObjectCallBack);

    }
    interface IRechargeRecordView {
        public void showErrorMsg(String msg);
        public void recharge_lists(RechargeLlistsBean rechargeLlistsBean);
    }
}
