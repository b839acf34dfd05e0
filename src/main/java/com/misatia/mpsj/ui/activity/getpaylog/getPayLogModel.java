/*
 * Fetches one page of pay log records over Retrofit and RxJava and reports the outcome through an
 * OnHttpObjectCallBack. The request runs on a new thread and results arrive on the Android main
 * thread, so the callback may touch views directly. A response with status 0 goes to onSuccessful.
 * Any other status, and any transport or HTTP error, goes to onFaild with a message.
 */
package com.misatia.mpsj.ui.activity.getpaylog;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.GetPayLogBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class getPayLogModel implements getPayLogContract.IgetPayLogModel {

    @Override
    public void get_pay_log(String month, String page, String status, String year, final OnHttpObjectCallBack onHttpVersionCallBack) {
        // The stored token, or an empty string if none is saved, is sent as a call argument. It is
        // also sent in a query-style string of access_token, month, page, status and year (keys in
        // alphabetical order), which is passed to newInstenceHeader together with the current
        // time.
        RetrofitUtils.newInstenceHeader("https://api.backend.example/saas/app_v1/", "commission/get_pay_log", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&month=" + month + "&page=" + page + "&status=" + status + "&year=" + year)
                .create(XtxApi.class)
                .get_pay_log(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), month, page, status, year)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetPayLogBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Errors become user-facing messages. HTTP 500 and 404 share one message,
                        // while any other HTTP code or any unexpected error gets the generic
                        // failure text. A refused connection and a socket timeout each get their
                        // own message.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                onHttpVersionCallBack.onFaild("服务器出错");
                            } else {
                                onHttpVersionCallBack.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {
                            onHttpVersionCallBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            onHttpVersionCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpVersionCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(GetPayLogBean getPayLogBean) {
                        // A response body can arrive and still be a failure: only status 0 counts
                        // as success, otherwise the server's msg is passed on.
                        if (getPayLogBean.getStatus() == 0) {
                            onHttpVersionCallBack.onSuccessful(getPayLogBean);
                        } else {
                            onHttpVersionCallBack.onFaild(getPayLogBean.getMsg());
                        }
                    }
                });
    }


}
