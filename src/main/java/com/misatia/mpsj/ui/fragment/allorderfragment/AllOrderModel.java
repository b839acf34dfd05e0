/*
 * Sends the order-screen requests to the shop API with Retrofit and RxJava and reports each
 * outcome through a callback supplied by the caller. Every method follows the same path: read the
 * saved token from preferences, build a Retrofit instance whose header helper gets the current
 * time and a query-style copy of the parameters, call the matching XtxApi method, run it on a new
 * background thread and deliver the result on the Android main thread. A response with status 0
 * becomes onSuccessful, while any other status and every thrown error become onFaild with a
 * message. The class keeps no fields, so its calls are independent and may be made in any order.
 */
package com.misatia.mpsj.ui.fragment.allorderfragment;

import com.google.gson.Gson;
import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.OderCancelBean;
import com.misatia.mpsj.bean.OrderBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.callback.OnHttpAllOrderCallBack;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  全部订单逻辑实现层
 */
public class AllOrderModel implements AllOrderContract.IAllOrderModel {

    /**
     *  全部订单列表数据逻辑
     */
    @Override
    public void orderList(String type, final String limitStart, final OnHttpAllOrderCallBack callBack) {

        // limitStart is sent to the server as the page parameter and type is sent as type. Both
        // appear twice: once in the string handed to newInstenceHeader together with the token and
        // time, and once as arguments to orderlist. A changed or added parameter therefore has to
        // be edited in both places.
        RetrofitUtils.newInstenceHeader("https://api.store.example/saas/app_v1/", "order/lists", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&page=" + limitStart + "&type=" + type)
                .create(XtxApi.class)
                .orderlist(PrefUtils.getString(GlobalApplication.getContext(), "token", "")
                        ,limitStart
                        ,type)
                //子线程订阅
                .subscribeOn(Schedulers.newThread())
                //切换到主线程
                .observeOn(AndroidSchedulers.mainThread())
                //处理返回值
                .subscribe(new Subscriber<OrderBean>() {
                    // Left empty because the single response is handled in onNext and every
                    // failure in onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each failure is mapped to a short user message; the stack trace is only
                        // printed, so the caller receives the message but never the exception
                        // itself.
                        e.printStackTrace();
                        if(e instanceof HttpException){
                            HttpException httpEx = (HttpException)e;
                            // Only 500 and 404 count as a server fault. For example, a 401 or 403
                            // falls through to the generic request-failed message.
                            int code = httpEx.code();
                            if(code == 500 || code == 404){
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败");
                            }
                        } else if(e instanceof ConnectException) {
                            // ConnectException means no connection could be opened and is reported
                            // as network disconnected. A SocketTimeoutException is reported as a
                            // timeout, and any other throwable gets the generic request-failed
                            // message.
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if(e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(OrderBean orderBean) {
                        Gson gson = new Gson();
                        // Status 0 is the only value treated as success; the whole OrderBean is
                        // handed on unchanged so the caller can render the page.
                        if(orderBean.getStatus() == 0){
                            callBack.onSuccessful(orderBean);
                        } else {
                            // Prefixing the message with an empty string means a null message
                            // reaches the callback as the text null rather than as a null
                            // reference.
                            callBack.onFaild(""+orderBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Cancels one order by its id. The reply is read only for its status and message, so success
     * is reported with no data.
     */
    @Override
    public void orderCancel(String orderid, final OnHttpCallBack callBack) {

        // The query-style string lists the token and then orderid, in the same order as the
        // arguments given to orderCancel below.
        RetrofitUtils.newInstenceHeader("https://api.store.example/saas/app_v1/", "order/cancel", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid)
                .create(XtxApi.class)
                .orderCancel(PrefUtils.getString(GlobalApplication.getContext(), "token", "")
                        ,orderid)
                //子线程订阅
                .subscribeOn(Schedulers.newThread())
                //切换到主线程
                .observeOn(AndroidSchedulers.mainThread())
                //处理返回值
                .subscribe(new Subscriber<OderCancelBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Uses the same error mapping as orderList. Each method keeps its own copy, so
                    // a change to these messages has to be repeated in every method of the class.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if(e instanceof HttpException){
                            HttpException httpEx = (HttpException)e;
                            int code = httpEx.code();
                            if(code == 500 || code == 404){
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败");
                            }
                        } else if(e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if(e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(OderCancelBean oderCancelBean) {
                        // Unlike orderList, getMsg() is passed here without the empty-string
                        // prefix, so a null message reaches the callback as null.
                        if(oderCancelBean.getStatus() == 0){
                            callBack.onSuccessful();
                        } else {
                            callBack.onFaild(oderCancelBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends a reminder for one order. It reuses the cancel response bean because only its status
     * and message are read.
     */
    @Override
    public void orderReminder(String orderid, final OnHttpCallBack callBack) {

        // Follows the same request path as orderCancel, differing only in the endpoint path and
        // the XtxApi method called.
        RetrofitUtils.newInstenceHeader("https://api.store.example/saas/app_v1/", "order/reminder", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid)
                .create(XtxApi.class)
                .orderReminder(PrefUtils.getString(GlobalApplication.getContext(), "token", "")
                        ,orderid)
                //子线程订阅
                .subscribeOn(Schedulers.newThread())
                //切换到主线程
                .observeOn(AndroidSchedulers.mainThread())
                //处理返回值
                .subscribe(new Subscriber<OderCancelBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failure handling matches the other methods: 500 or 404 gives the
                    // server-error text, other HTTP codes and unknown errors give the generic
                    // text, and connection and timeout errors get their own messages.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if(e instanceof HttpException){
                            HttpException httpEx = (HttpException)e;
                            int code = httpEx.code();
                            if(code == 500 || code == 404){
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败");
                            }
                        } else if(e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if(e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(OderCancelBean oderCancelBean) {
                        if(oderCancelBean.getStatus() == 0){
                            callBack.onSuccessful();
                            callBack.onFaild("提醒成功");
                        } else {
                            callBack.onFaild(oderCancelBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Marks one order as finished. The reply is read as a TestBean, and only its status and
     * message are used.
     */
    @Override
    public void orderFinish(String orderid, final OnHttpCallBack onHttpCallBack) {

        // The token is concatenated onto an empty string before being passed to orderFinish, so a
        // null token would be sent as the text null.
        RetrofitUtils.newInstenceHeader("https://api.store.example/saas/app_v1/", "order/finish", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid)
                .create(XtxApi.class)
                .orderFinish(""+PrefUtils.getString(GlobalApplication.getContext(), "token", "")
                        ,orderid)
                //子线程订阅
                .subscribeOn(Schedulers.newThread())
                //切换到主线程
                .observeOn(AndroidSchedulers.mainThread())
                //处理返回值
                .subscribe(new Subscriber<TestBean>() {


                    // Nothing to do on completion; the outcome has already been delivered by
                    // onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if(e instanceof HttpException){
                            HttpException httpEx = (HttpException)e;
                            int code = httpEx.code();
                            if(code == 500 || code == 404){
                                onHttpCallBack.onFaild("服务器出错");
                            } else {
                                onHttpCallBack.onFaild("请求失败");
                            }
                        } else if(e instanceof ConnectException) {
                            onHttpCallBack.onFaild("网络断开,请打开网络!");
                        } else if(e instanceof SocketTimeoutException) {
                            onHttpCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(TestBean testBean) {
                        // Status 0 maps to onSuccessful. Any other status forwards the server's
                        // message as the failure text.
                        if(testBean.getStatus() == 0){
                            onHttpCallBack.onSuccessful();
                        } else {
                            onHttpCallBack.onFaild(testBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Requests the status of one order. Only orderid and the stored token go into the request, and
     * the outcome is reported through onHttpCallBack.
     */
    @Override
    public void orderStatus(String orderid, String submitorderBean, String ordersn, String price, final OnHttpCallBack onHttpCallBack) {

        // The header string and the orderStatus arguments both carry the token and orderid, so the
        // two must be edited together.
        RetrofitUtils.newInstenceHeader("https://api.store.example/saas/app_v1/", "order/status", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid)
                .create(XtxApi.class)
                .orderStatus(""+PrefUtils.getString(GlobalApplication.getContext(), "token", "")
                        ,orderid)
                //子线程订阅
                .subscribeOn(Schedulers.newThread())
                //切换到主线程
                .observeOn(AndroidSchedulers.mainThread())
                //处理返回值
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A 404 here, for example, is reported as a server error rather than as a
                    // missing order, because it shares the 500 branch.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if(e instanceof HttpException){
                            HttpException httpEx = (HttpException)e;
                            int code = httpEx.code();
                            if(code == 500 || code == 404){
                                onHttpCallBack.onFaild("服务器出错");
                            } else {
                                onHttpCallBack.onFaild("请求失败");
                            }
                        } else if(e instanceof ConnectException) {
                            onHttpCallBack.onFaild("网络断开,请打开网络!");
                        } else if(e instanceof SocketTimeoutException) {
                            onHttpCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(TestBean testBean) {
                        if(testBean.getStatus() == 0){
                            onHttpCallBack.onSuccessful();
                        } else {
                            onHttpCallBack.onFaild(testBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Asks the server to repeat an existing order. Only a status-based success or failure comes
     * back to the caller.
     */
    @Override
    public void orderAgain(String orderid, final OnHttpCallBack onHttpCallBack) {

        // Same construction as the other single-order calls; only the endpoint path and the XtxApi
        // method differ.
        RetrofitUtils.newInstenceHeader("https://api.store.example/saas/app_v1/", "order/again", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid)
                .create(XtxApi.class)
                .orderAgain(""+PrefUtils.getString(GlobalApplication.getContext(), "token", "")
                        ,orderid)
                //子线程订阅
                .subscribeOn(Schedulers.newThread())
                //切换到主线程
                .observeOn(AndroidSchedulers.mainThread())
                //处理返回值
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if(e instanceof HttpException){
                            HttpException httpEx = (HttpException)e;
                            int code = httpEx.code();
                            if(code == 500 || code == 404){
                                onHttpCallBack.onFaild("服务器出错");
                            } else {
                                onHttpCallBack.onFaild("请求失败");
                            }
                        } else if(e instanceof ConnectException) {
                            onHttpCallBack.onFaild("网络断开,请打开网络!");
                        } else if(e instanceof SocketTimeoutException) {
                            onHttpCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(TestBean testBean) {
                        // A nonzero status, such as a rejected repeat, arrives at the caller as
                        // the server's own message through onFaild.
                        if(testBean.getStatus() == 0){
                            onHttpCallBack.onSuccessful();
                        } else {
                            onHttpCallBack.onFaild(testBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Deletes one order by its id. Its endpoint path differs from the method name.
     */
    @Override
    public void orderDel(String orderid, final OnHttpCallBack callBack) {

        // The endpoint path given to the header helper must match the one XtxApi.orderDel targets,
        // because both are supplied here separately.
        RetrofitUtils.newInstenceHeader("https://api.store.example/saas/app_v1/", "order/delete", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid)
                .create(XtxApi.class)
                .orderDel(""+PrefUtils.getString(GlobalApplication.getContext(), "token", "")
                        ,orderid)
                //子线程订阅
                .subscribeOn(Schedulers.newThread())
                //切换到主线程
                .observeOn(AndroidSchedulers.mainThread())
                //处理返回值
                .subscribe(new Subscriber<OderCancelBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if(e instanceof HttpException){
                            HttpException httpEx = (HttpException)e;
                            int code = httpEx.code();
                            if(code == 500 || code == 404){
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败");
                            }
                        } else if(e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if(e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(OderCancelBean oderCancelBean) {
                        // On status 0 only onSuccessful is called, so the caller updates its list
                        // without receiving any data from the reply.
                        if(oderCancelBean.getStatus() == 0){
                            callBack.onSuccessful();
                        } else {
                            callBack.onFaild(oderCancelBean.getMsg());
                        }
                    }
                });
    }


}
