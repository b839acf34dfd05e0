/*
 * Declares the three roles of the order-list screen: the view that shows results, the presenter
 * the view calls, and the model that performs each request and reports through a callback. Each
 * presenter method has a model counterpart with the same arguments plus a callback. Each one also
 * has a view method that receives its outcome.
 */
package com.misatia.mpsj.ui.fragment.allorderfragment;

import com.misatia.mpsj.bean.OrderBean;
import com.misatia.mpsj.callback.OnHttpAllOrderCallBack;
import com.misatia.mpsj.callback.OnHttpCallBack;

public class AllOrderContract {
    public interface IAllOrderView {
        void showErrorMsg(String msg);

        void orderList(OrderBean orderBean);

        void orderCancel();

        void orderReminder();

        void orderFinish();

        void orderStatus(String submitorderBean);

        void orderAgain( );

        void orderDel();
    }

    /**
     * Package-private, unlike the other two interfaces, so only code in this package can refer to
     * it.
     */
    interface IAllOrderPresenter {
        void orderList(String type, String page);

        void orderCancel(String order_id);

        void orderReminder(String order_id);

        void orderFinish(String order_id);

        void orderStatus(String orderid,String submitorderBean, String ordersn, String price);

        void orderAgain(String order_id);

        void orderDel( String order_id);


    }

    public interface IAllOrderModel {
        /**
         * Only orderList uses OnHttpAllOrderCallBack; every other request reports through
         * OnHttpCallBack.
         */
        void orderList(String type, String page, OnHttpAllOrderCallBack httpCallBack);

        void orderCancel(String order_id, OnHttpCallBack httpCallBack);

        void orderReminder(String order_id, OnHttpCallBack httpCallBack);

        void orderFinish(String order_id, OnHttpCallBack httpCallBack);

        void orderStatus(String orderid,String submitorderBean, String ordersn, String price, OnHttpCallBack httpCallBack);

        void orderAgain(String order_id, OnHttpCallBack httpCallBack);

        void orderDel(String order_id, OnHttpCallBack httpCallBack);


    }
}
