/*
 * Groups the three interfaces of the refund order list screen. The model sends each order request
 * and reports through a callback, the presenter takes only a page or an order id from the view,
 * and the view receives the outcome. The activity implements IAllOrderView and
 * OrderListRefundModel implements IAllOrderModel. The same seven operations appear in all three;
 * the view adds showErrorMsg for failures.
 */
package com.misatia.mpsj.ui.activity.OderListRefundActivity;

import com.misatia.mpsj.bean.OderRefundBean;
import com.misatia.mpsj.callback.OnHttpAllOrderRefundCallBack;
import com.misatia.mpsj.callback.OnHttpCallBack;

public class OrderListRefundContract {

    /**
     * 全部订单
     */
    public interface IAllOrderModel {
        /**
         * The model sends number as the page parameter. The activity passes its page field as a
         * string, starting at "0".
         */
        void orderList(String number, OnHttpAllOrderRefundCallBack CallBack);

        void orderCancel(String number, OnHttpCallBack CallBack);

        void orderReminder(String orderid, OnHttpCallBack CallBack);

        void orderFinish(String orderid, OnHttpCallBack CallBack);

        void orderStatus(String orderid, String submitorderBean, String ordersn,
                         String price, OnHttpCallBack CallBack);

        void orderAgain(String orderid, OnHttpCallBack CallBack);

        void orderDel(String orderid, OnHttpCallBack CallBack);

    }


    /**
     * Package-private, unlike the other two, so only code in this package can refer to it.
     */
    interface IAllOrderPresenter {

        void orderCancel(String orderid);

        void orderList(String limit_start);

        void orderReminder(String orderid);

        void orderFinish(String orderid);

        void orderStatus(String orderid, String submitorderBean, String ordersn,
                         String price);

        void orderAgain(String orderid);

        void orderDel(String orderid);
    }

    public interface IAllOrderView {
        void showErrorMsg(String msg);

        /**
         * 取消订单
         */
        void orderCancel();

        /**
         * 催单
         */
        void orderReminder();

        /**
         * 确认收货
         */
        void orderFinish();

        /**
         * 所有订单
         */
        void orderList(OderRefundBean oderBean);

        /**
         * The activity forwards this string to the cashier desk screen as an intent extra.
         */
        void orderStatus(String submitorderBean);

        void orderAgain();

        void orderDel();
    }
}
