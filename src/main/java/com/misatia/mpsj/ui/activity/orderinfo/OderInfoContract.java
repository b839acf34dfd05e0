/*
 * Declares the three roles of the order-detail screen. The view asks the presenter for an action,
 * and the presenter hands the id to the model together with a callback. The model's asynchronous
 * result then comes back through the presenter, either to the matching view method or to
 * showErrorMsg.
 */
package com.misatia.mpsj.ui.activity.orderinfo;

import com.misatia.mpsj.bean.OrderInfoBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpOderInfoCallBack;

public class OderInfoContract {

  /**
   * Actions the view may trigger. initInfo and submitCart take a plain id, which the model sends
   * as id and ids respectively; the other six take an order id, sent as orderid.
   */
  interface OderInfoPresenter {
    void initInfo(String id);

    void orderCancel(String orderid);

    void orderReminder(String orderid);

    void orderFinish(String orderid);

    void orderStatus(String orderid);

    void orderAgain(String orderid);

    void orderDel(String orderid);

    void submitCart(String id);
  }

  public interface OderInfoModel {
    void initInfo(String id, OnHttpOderInfoCallBack onHttpOderInfoCallBack);

    void orderCancel(String orderid, OnHttpCallBack onHttpCallBack);

    void orderReminder(String orderid, OnHttpCallBack onHttpCallBack);

    void orderFinish(String orderid, OnHttpCallBack onHttpCallBack);

    void orderStatus(String orderid, OnHttpCallBack onHttpCallBack);

    void orderAgain(String orderid, OnHttpCallBack onHttpCallBack);

    void orderDel(String orderid, OnHttpCallBack onHttpCallBack);

    void submitCart(String id, OnHttpCallBack onHttpCallBack);
  }

  interface OderInfoView {
    void showErrorMsg(String errorMsg);

    void initInfo(OrderInfoBean orderInfoBean);

    void orderCancel();

    void orderReminder();

    void orderFinish();

    void orderStatus();

    void orderAgain();

    void orderDel();

    void submitCart();
  }
}
