/*
 * Runs each order action as a Retrofit request over RxJava. Every method builds a client with
 * RetrofitUtils.newInstenceHeader for its own endpoint under one base URL, calls the matching
 * XtxApi method with the token saved in preferences and the action's parameters, runs the request
 * on a new thread and handles the result on the Android main thread. The subscriber turns the
 * outcome into callbacks: onSuccessful when the body's status is 0, onFaild with the server's msg
 * for any other status, and onFaild with a fixed Chinese message when the request itself errors.
 * The class has no fields, so each call stands alone.
 */
package com.misatia.mpsj.ui.activity.orderlist;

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

public class OderListModel implements OderListContract.IAllOrderModel {
    @Override
    public void orderFinish(String orderid, final OnHttpCallBack onhttp) {
        // newInstenceHeader gets the base URL, the endpoint path, the current time from TimeUtils
        // and a query-style string built from the same token and order id that the XtxApi call
        // below sends. The token comes from preferences under the key "token", with an empty
        // string as the default.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/finish", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid).create(XtxApi.class)
                .orderFinish("" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""), orderid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            // Only 500 and 404 get the server-error text; any other HTTP status,
                            // for example 401 or 503, gets the generic request-failed text.
                            if (code == 500 || code == 404) {
                                onhttp.onFaild("服务器出错");
                            } else {
                                onhttp.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {   // 连接错误
                            onhttp.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            onhttp.onFaild("网络连接超时!!");
                        } else {
                            // Any other Throwable ends here, such as a failure to decode the
                            // response body.
                            onhttp.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(TestBean testBean) {
                        // Status 0 in the body means the action succeeded; any other status is a
                        // rejection from the server, and its msg is passed on unchanged as the
                        // error text.
                        if (testBean.getStatus() == 0) {
                            onhttp.onSuccessful();
                        } else {
                            onhttp.onFaild(testBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void orderReminder(String orderid, final OnHttpCallBack onhttp) {
        // Same flow as orderFinish, but against order/reminder and decoded as OderCancelBean.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/reminder", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid).create(XtxApi.class)
                .orderReminder(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), orderid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OderCancelBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                onhttp.onFaild("服务器出错");
                            } else {
                                onhttp.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {   // 连接错误
                            onhttp.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            onhttp.onFaild("网络连接超时!!");
                        } else {
                            onhttp.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(OderCancelBean oderCancelBean) {
                        // On status 0 both callbacks fire in turn, so through the presenter the
                        // view first gets orderReminder() and then showErrorMsg with the
                        // reminder-succeeded text.
                        if (oderCancelBean.getStatus() == 0) {
                            onhttp.onSuccessful();
                            onhttp.onFaild("提醒成功");
                        } else {
                            // A non-zero status gives only the server's msg, with no onSuccessful
                            // call.
                            onhttp.onFaild(oderCancelBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void orderList(String type, String limitStart, final OnHttpAllOrderCallBack onhttp) {
        // limitStart goes out as the page value; the query string lists page before type, and
        // orderlist takes limitStart then type, the reverse of this method's own parameter order.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/lists", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&page=" + limitStart + "&type=" + type).create(XtxApi.class)
                .orderlist(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), limitStart, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Error mapping is the same as in orderFinish; this callback type also
                        // takes a plain message in onFaild.
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                onhttp.onFaild("服务器出错");
                            } else {
                                onhttp.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {   // 连接错误
                            onhttp.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            onhttp.onFaild("网络连接超时!!");
                        } else {
                            onhttp.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(OrderBean orderBean) {
                        Gson gson = new Gson();
                        // Unlike the other actions, success hands the whole decoded OrderBean to
                        // the callback so the list data reaches the view.
                        if (orderBean.getStatus() == 0) {
                            onhttp.onSuccessful(orderBean);
                        } else {
                            // Concatenating with an empty string turns the message into a String,
                            // so a null msg arrives as the text "null".
                            onhttp.onFaild("" + orderBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void orderCancel(String orderid, final OnHttpCallBack onhttp) {
        // Same flow as orderFinish except for the order/cancel endpoint and the OderCancelBean
        // response type.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/cancel", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid).create(XtxApi.class)
                .orderCancel(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), orderid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OderCancelBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                onhttp.onFaild("服务器出错");
                            } else {
                                onhttp.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {   // 连接错误
                            onhttp.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            onhttp.onFaild("网络连接超时!!");
                        } else {
                            onhttp.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(OderCancelBean oderCancelBean) {
                        if (oderCancelBean.getStatus() == 0) {
                            // Status 0 means the server accepted the cancel; the callback carries
                            // no data, so the view has to reload or update its list itself.
                            onhttp.onSuccessful();
                        } else {
                            onhttp.onFaild(oderCancelBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void orderStatus(String orderid, final String submitorderBean, String ordersn, String price, final OnHttpCallBack onhttp) {
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/status", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid).create(XtxApi.class)
                .orderStatus("" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""), orderid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                onhttp.onFaild("服务器出错");
                            } else {
                                onhttp.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {   // 连接错误
                            onhttp.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            onhttp.onFaild("网络连接超时!!");
                        } else {
                            onhttp.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(TestBean tb) {
                        // Status 0 gives onSuccessful, which the presenter pairs with its own copy
                        // of submitorderBean; any other status passes the server's msg to onFaild.
                        if (tb.getStatus() == 0) {
                            onhttp.onSuccessful();
                        } else {
                            onhttp.onFaild(tb.getMsg());
                        }
                    }
                });
    }

    @Override
    public void orderAgain(String orderid, final OnHttpCallBack onhttp) {
        // Same flow as orderFinish, against the order/again endpoint, decoded as TestBean.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/again", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid).create(XtxApi.class)
                .orderAgain("" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""), orderid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                onhttp.onFaild("服务器出错");
                            } else {
                                onhttp.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {   // 连接错误
                            onhttp.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            onhttp.onFaild("网络连接超时!!");
                        } else {
                            onhttp.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(TestBean testBean) {
                        // Success carries no data back, so after onSuccessful the caller knows
                        // only that the server accepted the action.
                        if (testBean.getStatus() == 0) {
                            onhttp.onSuccessful();
                        } else {
                            onhttp.onFaild(testBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void orderDel(String orderid, final OnHttpCallBack onhttp) {
        // The endpoint path is order/delete while the XtxApi method is orderDel; both take the
        // same token and orderid.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/delete", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid).create(XtxApi.class)
                .orderDel("" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""), orderid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OderCancelBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed delete reaches the view through the same showErrorMsg path as
                        // every other action, so the view gets no sign of which action failed.
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                onhttp.onFaild("服务器出错");
                            } else {
                                onhttp.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {   // 连接错误
                            onhttp.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            onhttp.onFaild("网络连接超时!!");
                        } else {
                            onhttp.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(OderCancelBean oderCancelBean) {
                        // Only status 0 counts as deleted; any other value leaves the order in
                        // place as far as the view is told.
                        if (oderCancelBean.getStatus() == 0) {
                            onhttp.onSuccessful();
                        } else {
                            onhttp.onFaild(oderCancelBean.getMsg());
                        }
                    }
                });
    }
}
