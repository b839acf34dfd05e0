/*
 * Sends the logout and user-info requests for the settings screen and maps their results onto
 * callbacks. Each call builds a Retrofit client through RetrofitUtils.newInstenceHeader from the
 * base address, the endpoint path, the current time and an access_token string. It then runs the
 * request on a new thread and delivers the results on the main thread. The user-info token comes
 * from PrefUtils under "token", with "" when none is stored.
 */
package com.misatia.mpsj.ui.activity.setting;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MeBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingModel implements SettingContract.ISettingModel {
    @Override
    public void exitlogin(String access_token, final OnHttpCallBack callBack) {
        // The token appears twice: in the access_token string given to the client builder and as
        // the request argument itself.
        RetrofitUtils.newInstenceHeader("https://api.mall-backend.example/saas/app_v1/", "user/logout", TimeUtils.getTime(), "access_token=" + access_token).create(XtxApi.class).exitlogin(access_token).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // HTTP 500 or 404 map to the server-error message, a ConnectException to the
                // network-off message, and a SocketTimeoutException to the timeout message.
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    int code = httpException.code();
                    if (code == 500 || code == 404) {
                        callBack.onFaild("服务器出错");
                    }
                } else if (e instanceof ConnectException) {
                    callBack.onFaild("网络断开,请打开网络!");
                } else if (e instanceof SocketTimeoutException) {
                    callBack.onFaild("网络连接超时!!");
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {

            }

        });
    }

    @Override
    public void userinfo(final OnHttpObjectCallBack callBack) {
        // The token is read from preferences twice, once for the builder's access_token string and
        // once as the request argument; both reads give the same value unless the preferences
        // change in between.
        RetrofitUtils.newInstenceHeader("https://api.mall-backend.example/saas/app_v1/", "user/info", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "")).create(XtxApi.class).userinfo(PrefUtils.getString(GlobalApplication.getContext(), "token", "")).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MeBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                e.printStackTrace();
                // Same mapping as the bank list: 500 or 404 give the server-error message; other
                // HTTP codes and unknown throwables give the generic failure; connection loss and
                // timeouts get their own messages.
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
            public void onNext(MeBean meBean) {
                // Unlike the bank-list endpoint, status 0 means success here; any other status
                // passes the server's msg on as the error.
                if (meBean.getStatus() == 0) {
                    callBack.onSuccessful(meBean);
                } else {
                    callBack.onFaild(meBean.getMsg());
                }

            }

        });
    }
}
