/*
 * Connects the all-orders view to AllOrderModel. Each action forwards its arguments to the model
 * and supplies a callback that passes success to the view method of the same name and any failure
 * text to showErrorMsg. Because the model delivers results on the main thread, these callbacks can
 * update the view directly.
 */
package com.misatia.mpsj.ui.fragment.allorderfragment;

import com.misatia.mpsj.bean.OrderBean;
import com.misatia.mpsj.callback.OnHttpAllOrderCallBack;
import com.misatia.mpsj.callback.OnHttpCallBack;

/**
 *  全部订单逻辑处理层
 */
public class AllOrderPresenter implements AllOrderContract.IAllOrderPresenter {

    /**
     * Created in the constructor rather than passed in, so each presenter owns its own model
     * instance.
     */
    private final AllOrderContract.IAllOrderModel mMainModel;
    /**
     * Every callback below ends in exactly one method of this view.
     */
    private final AllOrderContract.IAllOrderView mAllOrderView;

    public AllOrderPresenter(AllOrderContract.IAllOrderView allOrderView){
        this.mAllOrderView = allOrderView;
        this.mMainModel = new AllOrderModel();
    }

    @Override
    public void orderDel(String orderid) {
        mMainModel.orderDel(orderid, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                mAllOrderView.orderDel();
            }

            // HTTP errors, network errors and a nonzero server status all arrive here as one text,
            // so the view cannot tell them apart.
            @Override
            public void onFaild(String errorMsg) {
                mAllOrderView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void orderList(String type, String limitStart) {
        // Paging state lives in the caller, which passes limitStart on every call. The resulting
        // OrderBean goes to the view unchanged.
        mMainModel.orderList(type,limitStart, new OnHttpAllOrderCallBack() {
            @Override
            public void onSuccessful(OrderBean orderBean) {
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
    public void orderStatus(String orderid,String submitorderBean,String ordersn,String price) {
        mMainModel.orderStatus(orderid,submitorderBean,ordersn,price, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                // On success the view receives the submitorderBean string that the caller passed
                // in, not anything from the server's reply.
                mAllOrderView.orderStatus(submitorderBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mAllOrderView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void orderAgain(String orderid) {
        // Success only triggers the view's orderAgain; no response data is forwarded.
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
}
