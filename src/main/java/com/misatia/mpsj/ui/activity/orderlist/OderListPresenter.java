/*
 * Links the order list view to OderListModel: each action passes its arguments to the model method
 * of the same name together with an anonymous callback, which on success calls the matching view
 * method and on failure passes the message to showErrorMsg. The presenter holds the view it was
 * built with and creates its own model, keeping no other state. Requests run at the same time, so
 * results reach the view in the order the requests finish.
 */
package com.misatia.mpsj.ui.activity.orderlist;

import com.misatia.mpsj.bean.OrderBean;
import com.misatia.mpsj.callback.OnHttpAllOrderCallBack;
import com.misatia.mpsj.callback.OnHttpCallBack;

public class OderListPresenter implements OderListContract.IAllOrderPresenter {


    /**
     * Held for the presenter's whole life and called from the model's callbacks on the main thread
     * after each request ends.
     */
    private final OderListContract.IAllOrderView mAllOrderView;
    private final OderListContract.IAllOrderModel mMainModel;

    public OderListPresenter(OderListContract.IAllOrderView mAllOrderView) {
        this.mAllOrderView = mAllOrderView;
        // The model is created here rather than passed in, so each presenter always talks to a new
        // OderListModel.
        mMainModel = new OderListModel();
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
                // Every failure, from a lost connection to a non-zero status, arrives here as
                // ready-to-show text.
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
    public void orderList(String type, String limitStart) {
        mMainModel.orderList(type, limitStart, new OnHttpAllOrderCallBack() {
            @Override
            public void onSuccessful(OrderBean ob) {
                // The list call is the only one that returns data; the bean reaches the view
                // exactly as the model received it.
                mAllOrderView.orderList(ob);
            }

            @Override
            public void onFaild(String errorMsg) {
                mAllOrderView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void orderCancel(String orderid) {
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
    public void orderStatus(String orderid, final String submitorderBean, String ordersn, String price) {
        mMainModel.orderStatus(orderid, submitorderBean, ordersn, price, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                // The callback captures the final parameter, so the view gets back the same value
                // it passed in; the server response decides only whether this call happens.
                mAllOrderView.orderStatus(submitorderBean);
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
                // As with the other actions, the view cannot tell from this call that it was a
                // delete that failed.
                mAllOrderView.showErrorMsg(errorMsg);
            }
        });
    }
}
