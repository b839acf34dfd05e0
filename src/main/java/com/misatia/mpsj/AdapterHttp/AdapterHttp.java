/*
 * Sends a cart line's id and new total along with the stored access token. The request runs on a
 * new thread, and the result is delivered on the main thread. onSuccessful is called for status 0;
 * onFaild receives a message otherwise.
 */
package com.misatia.mpsj.AdapterHttp;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.callback.OnHttpSavaCartCallBack;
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
 * Requests the cart adapters make themselves: saving a cart line's count.
 */
public class AdapterHttp {

    public void savecart(String id, String total, final OnHttpSavaCartCallBack callBack) {
        String token = PrefUtils.getString(GlobalApplication.getContext(), "token", "");
        // The token, id and total are passed both to the header builder, as a query-style string,
        // and to save_cart as parameters.
        RetrofitUtils.newInstenceHeader("https://api.mall.example/saas/app_v1/", "user/save_cart", TimeUtils.getTime(),
                "access_token=" + token + "&id=" + id + "&total=" + total)
                .create(XtxApi.class)
                .save_cart(token, total, id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    // Nothing is done on completion; the outcome is reported from onNext or
                    // onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures become user-facing messages. HTTP 500 or 404 report a server
                        // error; other HTTP codes and unknown errors report a generic request
                        // failure. A refused connection asks the user to turn the network on, and
                        // a socket timeout reports a timeout.
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 500 || code == 404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(TestBean testBean) {
                        // An arrived response is not enough: only status 0 counts as success, and
                        // otherwise the server's own msg is passed to onFaild.
                        if (testBean.getStatus() == 0) {
                            callBack.onSuccessful(testBean);
                        } else {
                            callBack.onFaild(testBean.getMsg());
                        }
                    }
                });
    }
}
