/*
 * Sends each order-detail action as one network request and reports the outcome through the
 * caller's callback. Every method reads the stored token from preferences and builds a fresh
 * Retrofit instance from the base URL, the endpoint path, the current time and a matching
 * parameter string. It then calls the XtxApi method with the token and id. The request runs on a
 * new thread and results arrive on the Android main thread, where the response status decides
 * between success and failure. The class keeps no fields, so calls share no state and may be made
 * in any order.
 */
package com.misatia.mpsj.ui.activity.orderinfo;

import com.google.gson.Gson;
import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.OderCancelBean;
import com.misatia.mpsj.bean.OrderInfoBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpOderInfoCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OderInfoModel implements OderInfoContract.OderInfoModel {

  /**
   * Loads the order detail. Unlike the other methods, it receives the raw ResponseBody and parses
   * it itself, so a body that cannot be read ends in the generic failure message rather than in
   * onError.
   */
  @Override
  public void initInfo(String id, OnHttpOderInfoCallBack onHttpOderInfoCallBack) {
    // The parameter string repeats the values sent in the call, here access_token=<token>&id=<id>.
    // If no token is stored, the default empty string is used in both places.
    Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.orders.example/saas/app_v1/", "order/info"
        , TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&" + "id="
        + id);
    // create builds the XtxApi proxy on the new instance. Each call makes both anew, so nothing
    // from an earlier request is reused.
    XtxApi xtxApi = retrofit.create(XtxApi.class);
    // subscribeOn keeps the request off the calling thread, and observeOn delivers onNext and
    // onError on the main thread so the presenter can update the view directly. Subscribing starts
    // the request; the method returns at once and the callback fires later.
    xtxApi.orderInfo(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), id)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<ResponseBody>() {

          // Nothing happens on completion; every result is reported from onNext or onError.
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            // Errors map to user messages by type. An HTTP 500 or 404 gives the server-error text,
            // and any other HTTP code, such as 503 or 401, gives the generic failure text. A
            // refused connection gives the network-off text, a socket timeout gives the timeout
            // text, and any other throwable also gets the generic text. The same mapping is
            // repeated in every method below.
            e.printStackTrace();
            if (e instanceof HttpException) {
              HttpException httpException = (HttpException) e;
              int code = httpException.code();
              if (code == 500 || code == 404) {
                onHttpOderInfoCallBack.onFaild("服务器出错");
              } else {
                onHttpOderInfoCallBack.onFaild("请求失败");
              }
            } else if (e instanceof ConnectException) {
              onHttpOderInfoCallBack.onFaild("网络断开,请打开网络!");
            } else if (e instanceof SocketTimeoutException) {
              onHttpOderInfoCallBack.onFaild("网络连接超时!!");
            } else {
              onHttpOderInfoCallBack.onFaild("请求失败");
            }
          }

          @Override
          public void onNext(ResponseBody responseBody) {
            try {
              // string() consumes the body, so it is read once and the text is kept in s for
              // parsing.
              String s = responseBody.string();
              Gson gson = new Gson();
              // Gson fills OrderInfoBean from the JSON text; status 0 is the only value treated as
              // success, and the whole bean is handed on.
              OrderInfoBean orderInfoBean = gson.fromJson(s, OrderInfoBean.class);
              if (orderInfoBean.getStatus() == 0) {
                onHttpOderInfoCallBack.onSuccessful(orderInfoBean);
              } else {
                // Concatenating with an empty string turns a missing msg into the text "null"
                // instead of passing null to the callback.
                onHttpOderInfoCallBack.onFaild("" + orderInfoBean.getMsg());
              }
            } catch (IOException e) {
              e.printStackTrace();
              onHttpOderInfoCallBack.onFaild("请求失败");
            }
          }
        });
  }

  /**
   * Cancels an order. The XtxApi call already yields a parsed OderCancelBean, so onNext only
   * checks its status.
   */
  @Override
  public void orderCancel(String orderid, OnHttpCallBack onHttpCallBack) {
    // The parameter string for this endpoint is access_token=<token>&orderid=<orderid>, the same
    // shape used by every order action below.
    Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.orders.example/saas/app_v1/", "order/cancel"
        , TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&" + "orderid="
        + orderid);
    XtxApi xtxApi = retrofit.create(XtxApi.class);
    xtxApi.orderCancel(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), orderid)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<OderCancelBean>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            if (e instanceof HttpException) {
              HttpException httpException = (HttpException) e;
              int code = httpException.code();
              if (code == 500 || code == 404) {
                onHttpCallBack.onFaild("服务器出错");
              } else {
                onHttpCallBack.onFaild("请求失败");
              }
            } else if (e instanceof ConnectException) {
              onHttpCallBack.onFaild("网络断开,请打开网络!");
            } else if (e instanceof SocketTimeoutException) {
              onHttpCallBack.onFaild("网络连接超时!!");
            } else {
              onHttpCallBack.onFaild("请求失败");
            }
          }

          @Override
          public void onNext(OderCancelBean oderCancelBean) {
            // Status 0 calls onSuccessful with no data; any other status passes the server's msg
            // to onFaild as it is.
            if (oderCancelBean.getStatus() == 0) {
              onHttpCallBack.onSuccessful();
            } else {
              onHttpCallBack.onFaild(oderCancelBean.getMsg());
            }
          }
        });
  }

  /**
   * Sends a reminder for an order, using the same response bean and error mapping as cancel.
   */
  @Override
  public void orderReminder(String orderid, OnHttpCallBack onHttpCallBack) {
    Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.orders.example/saas/app_v1/", "order/reminder"
        , TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&" + "orderid="
        + orderid);
    XtxApi xtxApi = retrofit.create(XtxApi.class);
    xtxApi.orderReminder(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), orderid)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<OderCancelBean>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            if (e instanceof HttpException) {
              HttpException httpException = (HttpException) e;
              int code = httpException.code();
              if (code == 500 || code == 404) {
                onHttpCallBack.onFaild("服务器出错");
              } else {
                onHttpCallBack.onFaild("请求失败");
              }
            } else if (e instanceof ConnectException) {
              onHttpCallBack.onFaild("网络断开,请打开网络!");
            } else if (e instanceof SocketTimeoutException) {
              onHttpCallBack.onFaild("网络连接超时!!");
            } else {
              onHttpCallBack.onFaild("请求失败");
            }
          }

          @Override
          public void onNext(OderCancelBean oderCancelBean) {
            if (oderCancelBean.getStatus() == 0) {
              // On success both callbacks run, in this order: onSuccessful, then onFaild with a
              // confirmation text. The presenter passes that text to showErrorMsg, so the view
              // gets orderReminder followed by that message.
              onHttpCallBack.onSuccessful();
              onHttpCallBack.onFaild("提醒成功");
            } else {
              onHttpCallBack.onFaild(oderCancelBean.getMsg());
            }
          }
        });
  }

  /**
   * Marks an order finished. The response arrives as a TestBean, the same type used by
   * orderStatus, orderAgain and submitCart.
   */
  @Override
  public void orderFinish(String orderid, final OnHttpCallBack onHttpCallBack) {
    Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.orders.example/saas/app_v1/", "order/finish"
        , TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&" + "orderid="
        + orderid);
    XtxApi xtxApi = retrofit.create(XtxApi.class);
    xtxApi.orderFinish(PrefUtils.getString(GlobalApplication.getContext(), "token", "") + ""
        , orderid)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<TestBean>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            if (e instanceof HttpException) {
              HttpException httpException = (HttpException) e;
              int code = httpException.code();
              if (code == 500 || code == 404) {
                onHttpCallBack.onFaild("服务器出错");
              } else {
                onHttpCallBack.onFaild("请求失败");
              }
            } else if (e instanceof ConnectException) {
              onHttpCallBack.onFaild("网络断开,请打开网络!");
            } else if (e instanceof SocketTimeoutException) {
              onHttpCallBack.onFaild("网络连接超时!!");
            } else {
              onHttpCallBack.onFaild("请求失败");
            }
          }

          @Override
          public void onNext(TestBean testBean) {
            // A non-zero status sends msg unchanged, so a response without msg reaches onFaild as
            // null, whereas initInfo turns it into text.
            if (testBean.getStatus() == 0) {
              onHttpCallBack.onSuccessful();
            } else {
              onHttpCallBack.onFaild(testBean.getMsg());
            }
          }
        });
  }

  /**
   * Calls the order/status endpoint for one order. Success carries no data back to the caller,
   * only the bare onSuccessful.
   */
  @Override
  public void orderStatus(String orderid, final OnHttpCallBack onHttpCallBack) {
    Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.orders.example/saas/app_v1/", "order/status"
        , TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&" + "orderid="
        + orderid);
    XtxApi xtxApi = retrofit.create(XtxApi.class);
    xtxApi.orderStatus(PrefUtils.getString(GlobalApplication.getContext(), "token", "") + ""
        , orderid)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<TestBean>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            if (e instanceof HttpException) {
              HttpException httpException = (HttpException) e;
              int code = httpException.code();
              if (code == 500 || code == 404) {
                onHttpCallBack.onFaild("服务器出错");
              } else {
                onHttpCallBack.onFaild("请求失败");
              }
            } else if (e instanceof ConnectException) {
              onHttpCallBack.onFaild("网络断开,请打开网络!");
            } else if (e instanceof SocketTimeoutException) {
              onHttpCallBack.onFaild("网络连接超时!!");
            } else {
              onHttpCallBack.onFaild("请求失败");
            }
          }

          @Override
          public void onNext(TestBean testBean) {
            if (testBean.getStatus() == 0) {
              onHttpCallBack.onSuccessful();
            } else {
              onHttpCallBack.onFaild(testBean.getMsg());
            }
          }
        });
  }

  /**
   * Calls order/again for an order id. As with the other actions, nothing from the response body
   * is passed on beyond the status check.
   */
  @Override
  public void orderAgain(String orderid, final OnHttpCallBack onHttpCallBack) {
    Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.orders.example/saas/app_v1/", "order/again"
        , TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&" + "orderid="
        + orderid);
    XtxApi xtxApi = retrofit.create(XtxApi.class);
    xtxApi.orderAgain(PrefUtils.getString(GlobalApplication.getContext(), "token", "") + ""
        , orderid)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<TestBean>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            if (e instanceof HttpException) {
              HttpException httpException = (HttpException) e;
              int code = httpException.code();
              if (code == 500 || code == 404) {
                onHttpCallBack.onFaild("服务器出错");
              } else {
                onHttpCallBack.onFaild("请求失败");
              }
            } else if (e instanceof ConnectException) {
              onHttpCallBack.onFaild("网络断开,请打开网络!");
            } else if (e instanceof SocketTimeoutException) {
              onHttpCallBack.onFaild("网络连接超时!!");
            } else {
              onHttpCallBack.onFaild("请求失败");
            }
          }

          @Override
          public void onNext(TestBean testBean) {
            if (testBean.getStatus() == 0) {
              onHttpCallBack.onSuccessful();
            } else {
              onHttpCallBack.onFaild(testBean.getMsg());
            }
          }
        });
  }

  /**
   * Submits a cart through the user/submit_cart endpoint rather than an order path. The id goes
   * into the parameter string under the key ids and is passed unchanged as the second argument to
   * XtxApi.submitcart.
   */
  @Override
  public void submitCart(String id, final OnHttpCallBack onHttpCallBack) {
    Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.orders.example/saas/app_v1/", "user/submit_cart"
        , TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&" + "ids="
        + id);
    XtxApi xtxApi = retrofit.create(XtxApi.class);
    xtxApi.submitcart(PrefUtils.getString(GlobalApplication.getContext(), "token", "")
        , id)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<TestBean>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            if (e instanceof HttpException) {
              HttpException httpException = (HttpException) e;
              int code = httpException.code();
              if (code == 500 || code == 404) {
                onHttpCallBack.onFaild("服务器出错");
              } else {
                onHttpCallBack.onFaild("请求失败");
              }
            } else if (e instanceof ConnectException) {
              onHttpCallBack.onFaild("网络断开,请打开网络!");
            } else if (e instanceof SocketTimeoutException) {
              onHttpCallBack.onFaild("网络连接超时!!");
            } else {
              onHttpCallBack.onFaild("请求失败");
            }
          }

          @Override
          public void onNext(TestBean responseBody) {
            // The parameter is named responseBody but is a parsed TestBean, checked the same way
            // as in the other actions.
            if (responseBody.getStatus() == 0) {
              onHttpCallBack.onSuccessful();
            } else {
              onHttpCallBack.onFaild(responseBody.getMsg());
            }
          }
        });
  }

  /**
   * Deletes an order through order/delete. The handling matches orderCancel, with a status check
   * on an OderCancelBean.
   */
  @Override
  public void orderDel(String orderid, final OnHttpCallBack onHttpCallBack) {
    Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.orders.example/saas/app_v1/", "order/delete"
        , TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&" + "orderid="
        + orderid);
    XtxApi xtxApi = retrofit.create(XtxApi.class);
    xtxApi.orderDel(PrefUtils.getString(GlobalApplication.getContext(), "token", "") + ""
        , orderid)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<OderCancelBean>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            if (e instanceof HttpException) {
              HttpException httpException = (HttpException) e;
              int code = httpException.code();
              if (code == 500 || code == 404) {
                onHttpCallBack.onFaild("服务器出错");
              } else {
                onHttpCallBack.onFaild("请求失败");
              }
            } else if (e instanceof ConnectException) {
              onHttpCallBack.onFaild("网络断开,请打开网络!");
            } else if (e instanceof SocketTimeoutException) {
              onHttpCallBack.onFaild("网络连接超时!!");
            } else {
              onHttpCallBack.onFaild("请求失败");
            }
          }

          @Override
          public void onNext(OderCancelBean oderCancelBean) {
            if (oderCancelBean.getStatus() == 0) {
              onHttpCallBack.onSuccessful();
            } else {
              onHttpCallBack.onFaild(oderCancelBean.getMsg());
            }
          }
        });
  }

}
