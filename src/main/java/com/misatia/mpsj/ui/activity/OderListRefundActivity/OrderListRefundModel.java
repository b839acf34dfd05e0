/*
 * Sends each order request for the refund list screen and turns the reply into a callback. Every
 * method reads the saved token through PrefUtils. It passes RetrofitUtils.newInstenceHeader a base
 * address, an endpoint path, the current time from TimeUtils and a query string starting with
 * access_token, and gets an XtxApi back. It then calls the matching XtxApi method with the token
 * and the page or order id. The call runs on a new thread and is observed on the Android main
 * thread, so every callback runs there. A reply with status 0 counts as success; any other status
 * passes the server's msg to onFaild, and a thrown error becomes one of three fixed messages.
 */
package com.misatia.mpsj.ui.activity.OderListRefundActivity;

import com.google.gson.Gson;
import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.OderCancelBean;
import com.misatia.mpsj.bean.OderRefundBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.callback.OnHttpAllOrderRefundCallBack;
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

public class OrderListRefundModel implements OrderListRefundContract.IAllOrderModel {


    @Override
    public void orderList(String number, final OnHttpAllOrderRefundCallBack onHttpCallBack) {
        // The query string is built as access_token=<token>&page=<number>; for example, number "2"
        // ends it with &page=2. The token is read here and read again for the call below.
        XtxApi xtxApi = RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/refund_list", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "")
                + "&page=" + number + "").create(XtxApi.class);
        // subscribeOn(Schedulers.newThread()) keeps the network call off the UI thread, and
        // observeOn(AndroidSchedulers.mainThread()) lets the callback touch views.
        xtxApi.refund_list(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), number)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OderRefundBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace is printed first, because the fixed message passed to
                        // the callback does not keep the real cause.
                        e.printStackTrace();
                        // ConnectException and SocketTimeoutException get their own messages.
                        // Every HTTP code and any other exception, including a parse failure, is
                        // reported as a server error.
                        if (e instanceof HttpException) {
                            onHttpCallBack.onFaild("服务器出错");
                        } else if (e instanceof ConnectException) {
                            onHttpCallBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            onHttpCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpCallBack.onFaild("服务器出错");
                        }



                    }

                    @Override
                    public void onNext(OderRefundBean orderBean) {
                        Gson gson = new Gson();
                        // Only status 0 counts as success, and then the whole bean goes to
                        // onSuccessful. Any other status is a failure.
                        if (orderBean.getStatus() == 0) {
                            onHttpCallBack.onSuccessful(orderBean);
                        } else {
                            // Appending "" turns a null msg into the text "null" rather than
                            // passing null on.
                            onHttpCallBack.onFaild(orderBean.getMsg() + "");
                        }
                    }
                });
    }

    @Override
    public void orderCancel(String number, final OnHttpCallBack onHttpCallBack) {
        // Same pattern with path order/cancel. The number argument goes into the query string as
        // orderid and is also passed to orderCancel.
        XtxApi xtxApi = RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/cancel", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + number + "").create(XtxApi.class);
        xtxApi.orderCancel(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), number)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OderCancelBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Mapped the same way as in orderList. Retrofit's RxJava adapter raises
                        // HttpException for a non-2xx response. ConnectException and
                        // SocketTimeoutException do not extend each other, so their order here
                        // does not matter.
                        if (e instanceof HttpException) {
                            onHttpCallBack.onFaild("服务器出错");
                        } else if (e instanceof ConnectException) {
                            onHttpCallBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            onHttpCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpCallBack.onFaild("服务器出错");
                        }

                    }

                    @Override
                    public void onNext(OderCancelBean oderCancelBean) {
                        // On success, onSuccessful takes no argument, unlike the list callback. On
                        // failure, msg is passed as it is, without the "" conversion used in
                        // orderList.
                        if (oderCancelBean.getStatus() == 0) {
                            onHttpCallBack.onSuccessful();
                        } else {
                            onHttpCallBack.onFaild(oderCancelBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void orderReminder(String orderid, final OnHttpCallBack callback) {
        // Path order/reminder. As with cancel, the reply is read as OderCancelBean and the order
        // id goes both into the query string and into the call.
        XtxApi xtxApi = RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/reminder", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid + "").create(XtxApi.class);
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
                        // Same three-way error mapping as the other requests.
                        if (e instanceof HttpException) {
                            callback.onFaild("服务器出错");
                        } else if (e instanceof ConnectException) {
                            callback.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callback.onFaild("网络连接超时!!");
                        } else {
                            callback.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(OderCancelBean oderCancelBean) {
                        if (oderCancelBean.getStatus() == 0) {
                            callback.onSuccessful();
                            callback.onFaild("提醒成功");

                        } else {
                            callback.onFaild(oderCancelBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void orderFinish(String orderid, final OnHttpCallBack callback) {
        // Path order/finish. The reply is read as TestBean, and its status and msg are checked the
        // same way as the other beans.
        XtxApi xtxApi = RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/finish", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid + "").create(XtxApi.class);
        // Prefixing "" leaves a non-null token unchanged; only a null would become the text
        // "null".
        xtxApi.orderFinish("" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""), orderid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Same error mapping as orderList.
                        if (e instanceof HttpException) {
                            callback.onFaild("服务器出错");
                        } else if (e instanceof ConnectException) {
                            callback.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callback.onFaild("网络连接超时!!");
                        } else {
                            callback.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(TestBean testBean) {
                        // Status 0 reports success with no data; any other status passes the
                        // server's msg to onFaild.
                        if (testBean.getStatus() == 0) {
                            callback.onSuccessful();
                        } else {
                            callback.onFaild(testBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void orderStatus(String orderid, String submitorderBean, String ordersn, String price, final OnHttpCallBack callback) {
        // Path order/status with orderid in the query string; the reply is read as TestBean.
        XtxApi xtxApi = RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/status", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid + "").create(XtxApi.class);
        xtxApi.orderStatus("" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""), orderid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Same error mapping as the other requests.
                        if (e instanceof HttpException) {
                            callback.onFaild("服务器出错");
                        } else if (e instanceof ConnectException) {
                            callback.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callback.onFaild("网络连接超时!!");
                        } else {
                            callback.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(TestBean testBean) {
                        // A status other than 0 passes the server's msg on as it is, without
                        // conversion.
                        if (testBean.getStatus() == 0) {
                            callback.onSuccessful();
                        } else {
                            callback.onFaild(testBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void orderAgain(String orderid, final OnHttpCallBack callback) {
        // Path order/again with orderid in the query string, handled the same way as finish and
        // status.
        XtxApi xtxApi = RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/again", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid + "").create(XtxApi.class);
        xtxApi.orderAgain("" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""), orderid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Same error mapping as orderList.
                        if (e instanceof HttpException) {
                            callback.onFaild("服务器出错");
                        } else if (e instanceof ConnectException) {
                            callback.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callback.onFaild("网络连接超时!!");
                        } else {
                            callback.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(TestBean testBean) {
                        // Success carries no data; the callback only learns that status was 0.
                        if (testBean.getStatus() == 0) {
                            callback.onSuccessful();
                        } else {
                            callback.onFaild(testBean.getMsg());
                        }
                    }
                });

    }

    @Override
    public void orderDel(String orderid, final OnHttpCallBack callback) {
        // Path order/delete. The reply is read as OderCancelBean, like cancel and reminder.
        XtxApi xtxApi = RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/delete", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid + "").create(XtxApi.class);
        xtxApi.orderDel("" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""), orderid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OderCancelBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Same error mapping as the other requests.
                        if (e instanceof HttpException) {
                            callback.onFaild("服务器出错");
                        } else if (e instanceof ConnectException) {
                            callback.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callback.onFaild("网络连接超时!!");
                        } else {
                            callback.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(OderCancelBean oderCancelBean) {
                        // Status 0 calls onSuccessful; otherwise the server's msg goes to onFaild.
                        if (oderCancelBean.getStatus() == 0) {
                            callback.onSuccessful();
                        } else {
                            callback.onFaild(oderCancelBean.getMsg());
                        }
                    }
                });

    }
}
