/*
 * Sends the four cashier-desk requests (the wx order, the ali payment, the balance lookup and the
 * balance payment) to the same app_v1 base URL, and turns each outcome into one call on the
 * caller's callback. Every method follows the same path: it reads the stored token, passes the
 * base URL, an action path, the current time and a form-style body string to
 * RetrofitUtils.newInstenceHeader, creates the XtxApi service and subscribes to the matching call.
 * The request runs on a new thread while results are observed on the Android main thread. No state
 * is shared between calls. A response status of 0 means success, and any other status hands the
 * server message to onFaild.
 */
package com.misatia.mpsj.ui.activity.cashierdesk;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.AliPayBean;
import com.misatia.mpsj.bean.RechargeBalanceBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.bean.WxPayBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.callback.OnHttpWxPayCallBack;
import com.misatia.mpsj.callback.OnHttpaliPayCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no fields, and every call builds a fresh Retrofit instance and XtxApi service, so calls do
 * not depend on one another or on the order they are made in.
 */
public class CashierDeskModel implements CashierDeskContract.ICashierDeskModel {


    /**
     * 微信支付
     * @param ordersn  订单编号
     * @param onHttpObjectCallBack  回调
     */
    @Override
    public void wxPay(String ordersn,OnHttpWxPayCallBack onHttpObjectCallBack) {
        // The body string repeats the token and order number that are also passed to wxPay, and it
        // goes to the header helper together with the action and the time read just above.
        String baseUrl = "https://api.mall.example/saas/app_v1/";
        String action = "pay/wx_unifiedorder";
        String time = TimeUtils.getTime();
        // String concatenation writes a null ordersn as the text "null". PrefUtils is read with an
        // empty-string default when no token is stored.
        String postBody = "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&ordersn="+ordersn;
        Retrofit retrofit = RetrofitUtils.newInstenceHeader(baseUrl, action, time, postBody);
        XtxApi remoteServer = retrofit.create(XtxApi.class);
        // The token is read a second time for the call arguments, and both reads use the same key
        // and default.
        String token = PrefUtils.getString(GlobalApplication.getContext(), "token", "");
        // subscribeOn starts the request on a new thread and observeOn delivers onNext and onError
        // on the main thread, so the presenter's callbacks may update views directly.
        remoteServer.wxPay(token,ordersn)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WxPayBean>() {
                    // Completion does nothing, and the callback is reached only through onNext or
                    // onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // HTTP 500 or 404, a refused connection and a timeout get their own
                        // messages. Any other status code or exception type gets a general one.
                        if (throwable instanceof HttpException) {  //   HTTP错误
                            HttpException httpException = (HttpException) throwable;
                            int code = httpException.code();
                            // Example: a 404 response yields the server-error text, while a 403
                            // falls to the else branch and gets the general failure text.
                            if (code == 500 || code == 404) {
                                onHttpObjectCallBack.onFaild("服务器出错");
                            } else {
                                onHttpObjectCallBack.onFaild("请求失败");
                            }
                        } else if (throwable instanceof ConnectException) {
                            onHttpObjectCallBack.onFaild("网络断开,请打开网络!");
                        } else if (throwable instanceof SocketTimeoutException) {
                            onHttpObjectCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpObjectCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(WxPayBean wxPayBean) {
                        // Status 0 is the only success value, and the whole bean goes to
                        // onSuccessful. For any other status getMsg is forwarded as returned, so a
                        // null msg reaches onFaild as null.
                        if (wxPayBean.getStatus() == 0) {    //请求成功
                            onHttpObjectCallBack.onSuccessful(wxPayBean);

                        } else {     //后台反馈错误
                            onHttpObjectCallBack.onFaild(wxPayBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Same steps as wxPay against the pay/ali action, with an AliPayBean result and the same
     * error-to-message mapping.
     */
    @Override
    public void aliPay(String ordersn,OnHttpaliPayCallBack onHttpaliPayCallBack) {
        String baseUrl = "https://api.mall.example/saas/app_v1/";
        String action = "pay/ali";
        String time = TimeUtils.getTime();
        String postBody = "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&ordersn="+ordersn;
        Retrofit retrofit = RetrofitUtils.newInstenceHeader(baseUrl, action, time, postBody);
        XtxApi remoteServer = retrofit.create(XtxApi.class);
        String token = PrefUtils.getString(GlobalApplication.getContext(), "token", "");
        remoteServer.aliPay(token,ordersn)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AliPayBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();

                        // A ConnectException gets the network-off text and a
                        // SocketTimeoutException the timeout text. Any other exception that is not
                        // an HttpException gets the general text.
                        if (throwable instanceof HttpException) {  //   HTTP错误
                            HttpException httpException = (HttpException) throwable;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                onHttpaliPayCallBack.onFaild("服务器出错");
                            } else {
                                onHttpaliPayCallBack.onFaild("请求失败");
                            }
                        } else if (throwable instanceof ConnectException) {
                            onHttpaliPayCallBack.onFaild("网络断开,请打开网络!");
                        } else if (throwable instanceof SocketTimeoutException) {
                            onHttpaliPayCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpaliPayCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(AliPayBean aliPayBean) {
                        if (aliPayBean.getStatus() == 0) {    //请求成功
                            onHttpaliPayCallBack.onSuccessful(aliPayBean);

                        } else {     //后台反馈错误
                            // Prefixing "" turns the message into a String, so a null msg is
                            // delivered as the text "null" rather than as null.
                            onHttpaliPayCallBack.onFaild(""+aliPayBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Asks for the balance of the stored token only: no order number is sent, so the body holds
     * just access_token. The callback receives the RechargeBalanceBean typed as Object, and
     * CashierDeskPresenter casts it back.
     */
    @Override
    public void rechargeBalance(OnHttpObjectCallBack onHttpObjectCallBack) {
        String baseUrl = "https://api.mall.example/saas/app_v1/";
        String action = "recharge/balance";
        String time = TimeUtils.getTime();
        String postBody = "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "");
        Retrofit retrofit = RetrofitUtils.newInstenceHeader(baseUrl, action, time, postBody);
        XtxApi remoteServer = retrofit.create(XtxApi.class);
        String token = PrefUtils.getString(GlobalApplication.getContext(), "token", "");
        remoteServer.rechargeBalance(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RechargeBalanceBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();

                        if (throwable instanceof HttpException) {  //   HTTP错误
                            HttpException httpException = (HttpException) throwable;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                onHttpObjectCallBack.onFaild("服务器出错");
                            } else {
                                onHttpObjectCallBack.onFaild("请求失败");
                            }
                        } else if (throwable instanceof ConnectException) {
                            onHttpObjectCallBack.onFaild("网络断开,请打开网络!");
                        } else if (throwable instanceof SocketTimeoutException) {
                            onHttpObjectCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpObjectCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(RechargeBalanceBean rechargeBalanceBean) {
                        if (rechargeBalanceBean.getStatus() == 0) {    //请求成功
                            onHttpObjectCallBack.onSuccessful(rechargeBalanceBean);

                        } else {     //后台反馈错误
                            // As in aliPay, the "" prefix delivers a null msg as the text "null".
                            onHttpObjectCallBack.onFaild(""+rechargeBalanceBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Pays an order from the balance: the password is appended to the body string and passed to
     * payBalance as the third argument, after the token and order number.
     */
    @Override
    public void payBalance(String ordersn, String passwd, OnHttpObjectCallBack onHttpObjectCallBack) {
        String baseUrl = "https://api.mall.example/saas/app_v1/";
        String action = "pay/balance";
        String time = TimeUtils.getTime();
        String postBody = "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&ordersn="+ordersn+"&passwd="+passwd;
        Retrofit retrofit = RetrofitUtils.newInstenceHeader(baseUrl, action, time, postBody);
        XtxApi remoteServer = retrofit.create(XtxApi.class);
        String token = PrefUtils.getString(GlobalApplication.getContext(), "token", "");
        // The response is read as TestBean. Only its status and msg are checked here, and the
        // whole bean is handed to onSuccessful on status 0.
        remoteServer.payBalance(token,ordersn,passwd)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();

                        // errors of this request are passed to the callback
                        if (throwable instanceof HttpException) {  //   HTTP错误
                            HttpException httpException = (HttpException) throwable;
                            int code = httpException.code();
                            // Same mapping as the other requests: 500 and 404 share the
                            // server-error text, and every other code gets the general one.
                            if (code == 500 || code == 404) {
                                onHttpObjectCallBack.onFaild("服务器出错");
                            } else {
                                onHttpObjectCallBack.onFaild("请求失败");
                            }
                        } else if (throwable instanceof ConnectException) {
                            onHttpObjectCallBack.onFaild("网络断开,请打开网络!");
                        } else if (throwable instanceof SocketTimeoutException) {
                            onHttpObjectCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpObjectCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(TestBean testBean) {
                        if (testBean.getStatus() == 0) {    //请求成功
                            onHttpObjectCallBack.onSuccessful(testBean);

                        } else {     //后台反馈错误
                            onHttpObjectCallBack.onFaild(testBean.getMsg());
                        }
                    }
                });
    }


}
