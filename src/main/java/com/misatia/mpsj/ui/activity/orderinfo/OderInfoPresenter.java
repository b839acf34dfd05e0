/*
 * Connects the order-detail view to OderInfoModel. Each presenter method forwards its id to the
 * model method of the same name with a fresh callback. That callback calls the matching view
 * method on success, or showErrorMsg with the message on failure. Calls return at once, and the
 * view is called later on the main thread where the model delivers results. The view reference is
 * kept for the presenter's whole life.
 */
package com.misatia.mpsj.ui.activity.orderinfo;

import com.misatia.mpsj.bean.OrderInfoBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpOderInfoCallBack;

public class OderInfoPresenter implements OderInfoContract.OderInfoPresenter {

  private final OderInfoContract.OderInfoView mOderInfoView;
  /**
   * The presenter creates and owns its own model; the model keeps no state, so one instance serves
   * every call.
   */
  private final OderInfoModel mOderInfoModel;

  public OderInfoPresenter(OderInfoContract.OderInfoView oderInfoView) {
    mOderInfoView = oderInfoView;
    mOderInfoModel = new OderInfoModel();
  }

  @Override
  public void initInfo(String id) {
    // Only this path passes data to the view: the parsed OrderInfoBean goes to initInfo unchanged.
    mOderInfoModel.initInfo(id, new OnHttpOderInfoCallBack() {
      @Override
      public void onSuccessful(OrderInfoBean orderInfoBean) {
        mOderInfoView.initInfo(orderInfoBean);
      }

      @Override
      public void onFaild(String errorMsg) {
        mOderInfoView.showErrorMsg(errorMsg);
      }
    });
  }

  @Override
  public void orderCancel(String orderid) {
    mOderInfoModel.orderCancel(orderid, new OnHttpCallBack() {
      @Override
      public void onSuccessful() {
        mOderInfoView.orderCancel();
      }

      @Override
      public void onFaild(String errorMsg) {
        mOderInfoView.showErrorMsg(errorMsg);
      }
    });
  }

  @Override
  public void orderReminder(String orderid) {
    // For a reminder, the view can receive orderReminder and then showErrorMsg with a confirmation
    // text, because the model reports that success through both callbacks.
    mOderInfoModel.orderReminder(orderid, new OnHttpCallBack() {
      @Override
      public void onSuccessful() {
        mOderInfoView.orderReminder();
      }

      @Override
      public void onFaild(String errorMsg) {
        mOderInfoView.showErrorMsg(errorMsg);
      }
    });
  }

  @Override
  public void orderFinish(String orderid) {
    mOderInfoModel.orderFinish(orderid, new OnHttpCallBack() {
      @Override
      public void onSuccessful() {
        mOderInfoView.orderFinish();
      }

      @Override
      public void onFaild(String errorMsg) {
        mOderInfoView.showErrorMsg(errorMsg);
      }
    });
  }

  @Override
  public void orderStatus(String orderid) {
    mOderInfoModel.orderStatus(orderid, new OnHttpCallBack() {
      @Override
      public void onSuccessful() {
        mOderInfoView.orderStatus();
      }

      @Override
      public void onFaild(String errorMsg) {
        mOderInfoView.showErrorMsg(errorMsg);
      }
    });
  }

  @Override
  public void orderAgain(String orderid) {
    mOderInfoModel.orderAgain(orderid, new OnHttpCallBack() {
      @Override
      public void onSuccessful() {
        mOderInfoView.orderAgain();
      }

      @Override
      public void onFaild(String errorMsg) {
        mOderInfoView.showErrorMsg(errorMsg);
      }
    });
  }

  @Override
  public void orderDel(String orderid) {
    mOderInfoModel.orderDel(orderid, new OnHttpCallBack() {
      @Override
      public void onSuccessful() {
        mOderInfoView.orderDel();
      }

      @Override
      public void onFaild(String errorMsg) {
        mOderInfoView.showErrorMsg(errorMsg);
      }
    });
  }

  @Override
  public void submitCart(String id) {
    // Forwards the id that the model sends as ids; a success calls the view's submitCart with no
    // arguments.
    mOderInfoModel.submitCart(id, new OnHttpCallBack() {
      @Override
      public void onSuccessful() {
        mOderInfoView.submitCart();
      }

      @Override
      public void onFaild(String errorMsg) {
        mOderInfoView.showErrorMsg(errorMsg);
      }
    });
  }
}
