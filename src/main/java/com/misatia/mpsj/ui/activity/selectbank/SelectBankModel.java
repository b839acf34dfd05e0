/*
 * Fetches the bank list over HTTP and reports it through an OnHttpObjectCallBack, turning
 * transport failures and non-success statuses into user-facing Chinese messages. The request runs
 * on a new thread, and every callback is delivered on the Android main thread, so the presenter
 * can pass results straight to views.
 */
package com.misatia.mpsj.ui.activity.selectbank;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.bean.SelectBankBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.http.RetrofitUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectBankModel implements selectbankContract.IselectbankModel {
    @Override
    public void selectbank(final OnHttpObjectCallBack callBack) {
        // Builds a new Retrofit client for each call; subscribeOn moves the network work off the
        // main thread, and observeOn brings onNext and onError back to it.
        RetrofitUtils.newInstence("https://b.m.wallet-api.example/wallet/bank_info_get/access_token/").create(XtxApi.class).selectbank("").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SelectBankBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // HttpException carries the HTTP status: 500 or 404 give the server-error
                        // message, and any other code, say 403, gives the generic request-failed
                        // one. Connection refusal and timeouts get their own messages, and all
                        // other throwables fall back to the generic one.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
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
                    public void onNext(SelectBankBean selectBankBean) {
                        // Status 1 marks success for this endpoint; any other status forwards the
                        // server's msg, prefixed with "" so a null msg becomes the text "null"
                        // rather than a null argument.
                        if (selectBankBean.getStatus() == 1) {
                            callBack.onSuccessful(selectBankBean);
                        } else {
                            callBack.onFaild("" + selectBankBean.getMsg());
                        }
                    }

                });


    }
}
