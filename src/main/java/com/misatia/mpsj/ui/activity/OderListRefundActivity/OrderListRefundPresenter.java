/*
 * Relays the refund order list screen's requests from its view to a model and routes each answer
 * back. Every public method passes its arguments to the model method of the same name, together
 * with an anonymous callback. On success the callback calls the matching view method; on failure
 * it hands the message to showErrorMsg. Only orderList returns data to the view, and orderStatus
 * returns the status it was given.
 */
package com.misatia.mpsj.ui.activity.OderListRefundActivity;

import com.misatia.mpsj.bean.OderRefundBean;
import com.misatia.mpsj.callback.OnHttpAllOrderRefundCallBack;
import com.misatia.mpsj.callback.OnHttpCallBack;

public class OrderListRefundPresenter implements OrderListRefundContract.IAllOrderPresenter {


    /**
     * Receives every result and error, and is kept for as long as the presenter lives.
     */
    private final OrderListRefundContract.IAllOrderView mAllOrderView;
    /**
     * Always built in the constructor as an OrderListRefundModel, so the view never supplies or
     * sees it.
     */
    private final OrderListRefundContract.IAllOrderModel mMainModel;

    public OrderListRefundPresenter(OrderListRefundContract.IAllOrderView mainView) {
        this.mAllOrderView = mainView;
        this.mMainModel = new OrderListRefundModel();
    }

    @Override
    public void orderList(String limit_start) {
        // limit_start goes to the model unchanged, and the whole OderRefundBean from a successful
        // call is handed to the view as is.
        mMainModel.orderList(limit_start, new OnHttpAllOrderRefundCallBack() {
            @Override
            public void onSuccessful(OderRefundBean orderBean) {
                mAllOrderView.orderList(orderBean);

            }

            @Override
            public void onFaild(String errorMsg) {
                mAllOrderView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void orderCancel(String orderid) {
        // A successful cancel carries no data, so the view only learns that it worked;
        // orderReminder, orderFinish, orderAgain and orderDel behave the same way.
        mMainModel.orderCancel(orderid, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                mAllOrderView.orderCancel();

            }

            @Override
            public void onFaild(String errorMsg) {
                mAllOrderView.showErrorMsg(errorMsg);

            }
        });
    }

    @Override
    public void orderReminder(String orderid) {
        mMainModel.orderReminder(orderid, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                mAllOrderView.orderReminder();
            }

            @Override
            public void onFaild(String errorMsg) {
                mAllOrderView.showErrorMsg(errorMsg);

            }
        });
    }

    @Override
    public void orderFinish(String orderid) {
        mMainModel.orderFinish(orderid, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                mAllOrderView.orderFinish();

            }

            @Override
            public void onFaild(String errorMsg) {
                mAllOrderView.showErrorMsg(errorMsg);

            }
        });
    }

    @Override
    public void orderStatus(String orderid, final String status, String ordersn,String price) {
        mMainModel.orderStatus(orderid,status,ordersn,price, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                mAllOrderView.orderStatus(status);
            }

            @Override
            public void onFaild(String errorMsg) {
                mAllOrderView.showErrorMsg(errorMsg);

            }
        });
    }

    @Override
    public void orderAgain(String orderid) {
        mMainModel.orderAgain(orderid, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                mAllOrderView.orderAgain();

            }

            @Override
            public void onFaild(String errorMsg) {
                mAllOrderView.showErrorMsg(errorMsg);

            }
        });
    }

    @Override
    public void orderDel(String orderid) {
        mMainModel.orderDel(orderid, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                mAllOrderView.orderDel();

            }

            @Override
            public void onFaild(String errorMsg) {
                mAllOrderView.showErrorMsg(errorMsg);

            }
        });
    }


}
