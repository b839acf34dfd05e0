/*
 * Defines the roles for the refund detail screen. The model reports the refund status text or an
 * error message through an object callback, and the presenter relays it to the view.
 */
package com.misatia.mpsj.ui.activity.detailsoftherefund;

import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class DetailSofThereFundContract {
    interface IDetailSofThereFundView {
        void initRefund(String state);
        void showErrorMsg(String msg);
    }

    interface IDetailSofThereFundPresenter {
        void initRefund(String orderid,String goodsid);
    }

    public interface IDetailSofThereFundModel {
        void initRefund(String orderid,String goodsid,OnHttpObjectCallBack onHttpCallBack);
    }
}
