/*
 * Declares the three roles of the order list screen: the view gets one callback per finished order
 * action plus showErrorMsg for any failure, the presenter takes the user's order actions, and the
 * model runs each action with an extra callback through which its asynchronous result comes back.
 * Each presenter method has a model method and a view method of the same name.
 */
package com.misatia.mpsj.ui.activity.orderlist;

import com.misatia.mpsj.bean.OrderBean;
import com.misatia.mpsj.callback.OnHttpAllOrderCallBack;
import com.misatia.mpsj.callback.OnHttpCallBack;

public class OderListContract {
    public interface IAllOrderView {
        void orderFinish();

        void orderReminder();

        /**
         * Gets the whole response bean of a list request, delivered only when the server reports
         * status 0.
         */
        void orderList(OrderBean ob);

        void orderCancel();

        /**
         * Receives the string passed as submitorderBean to the presenter's orderStatus, unchanged,
         * once the request succeeds.
         */
        void orderStatus(String submitorderBean);

        void orderAgain();

        void orderDel();

        void showErrorMsg(String msg);
    }

    /**
     * Package-private, so only types in this package can refer to it.
     */
    interface IAllOrderPresenter {
        void orderFinish(String orderid);

        void orderReminder(String orderid);

        void orderList(String type, String limitStart);

        void orderCancel(String orderid);

        void orderStatus(String orderid, String submitorderBean, String ordersn, String price);

        void orderAgain(String orderid);

        void orderDel(String orderid);
    }

    public interface IAllOrderModel {
        void orderFinish(String orderid, OnHttpCallBack onhttp);

        void orderReminder(String orderid, OnHttpCallBack onhttp);

        void orderList(String type, String limitStart, OnHttpAllOrderCallBack onhttp);

        void orderCancel(String orderid, OnHttpCallBack onhttp);

        void orderStatus(String orderid, String submitorderBean, String ordersn, String price, OnHttpCallBack onhttp);

        void orderAgain(String orderid, OnHttpCallBack onhttp);

        void orderDel(String orderid, OnHttpCallBack onhttp);
    }
}
