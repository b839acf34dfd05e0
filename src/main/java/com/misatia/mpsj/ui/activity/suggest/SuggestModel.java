/*
 * Sends the suggestion text to the user/feedback endpoint through a Retrofit service built by
 * RetrofitUtils and an RxJava Observable, and reports the result through the given callback. The
 * request subscribes on a new thread and is observed on the Android main thread, so callbacks may
 * touch views. Transport errors are mapped to fixed user-facing messages. A received body counts
 * as success only when its status is 0.
 */
package com.misatia.mpsj.ui.activity.suggest;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SuggestModel implements SuggestContract.ISuggestModel {
    @Override
    public void feedback(String trim, final OnHttpObjectCallBack registerObjectCallBack) {
        // The saved token, or an empty string if none is stored, is read twice: once for the
        // header string built as access_token=<token>&content=<text> and passed with the current
        // time, and once as an argument of the feedback call.
        Observable<TestBean> registerCall = RetrofitUtils
                .newInstenceHeader("https://api.shop-backend.example/saas/app_v1/", "user/feedback", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&content=" + trim)
                .create(XtxApi.class)
                .feedback(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), trim);
        registerCall.subscribeOn(Schedulers.newThread())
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
                            // 404 and 500 both map to the server-error message; any other HTTP
                            // code, such as 401 or 503, falls through to the generic failure
                            // message.
                            if (code == 500 || code == 404) {
                                registerObjectCallBack.onFaild("服务器出错");
                            } else {
                                registerObjectCallBack.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {
                            registerObjectCallBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            registerObjectCallBack.onFaild("网络连接超时!!");
                        } else {
                            registerObjectCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(TestBean testBean) {
                        // A non-zero status is reported as a failure carrying the server's own msg
                        // text.
                        if (testBean.getStatus() == 0) {
                            registerObjectCallBack.onSuccessful(testBean);
                        } else {
                            registerObjectCallBack.onFaild(testBean.getMsg());
                        }
                    }
                });
    }
}
