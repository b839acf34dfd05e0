/*
 * Sends the two requests for the phone-binding screen through a Retrofit XtxApi service and
 * RxJava. Both requests run on a new thread, and their results come back on the Android main
 * thread. Network and HTTP errors become short user messages passed to the callback's onFaild. The
 * binding request also reads the stored access token from PrefUtils. It counts as successful only
 * when the returned TestBean has status 0.
 */
package com.misatia.mpsj.ui.activity.updataphone;

import com.google.gson.Gson;
import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdataPhoneModel implements  UpdataPhoneContract.IBindModel {

    //获取验证码
    @Override
    public void yzm(String phone, final OnHttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone + "");
        Gson gson = new Gson();
        String s = gson.toJson(params);
        final RequestBody body = RequestBody.create(MediaType.parse("text/html;"), s);

        // newInstenceHeader receives the base URL, the endpoint path, the current time from
        // TimeUtils and a key=value string of the same parameter that the API call sends.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "open/sendCode", TimeUtils.getTime(), "phone=" + phone)
                .create(XtxApi.class)
                .yzm(phone)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Error mapping: HTTP 500 or 404 gives the server-error text, any other
                        // HTTP status (for example 401) gives the generic failure text, a refused
                        // connection gives the network-off text, and a socket timeout gives the
                        // timeout text. Any other exception falls back to the generic text.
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
                    public void onNext(ResponseBody bean) {
                    }
                });
    }

    @Override
    public void userPhone(String yzm, String phone, final OnHttpObjectCallBack callBack) {
        // The token is read from preferences under the key "token", and an empty string is used
        // when none is stored. The key=value string lists code before mobile, while the API call
        // below takes the token, then the phone, then the code.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "user/phone", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&code=" + yzm+"&mobile="+phone)
                .create(XtxApi.class)
                .userPhone(PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "",phone,yzm)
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
                    public void onNext(TestBean forgetPasswordBean) {
                        // A parsed response counts as success only when its status is 0. Any other
                        // status passes the server's msg to onFaild, so a rejected code reaches
                        // the user as the server's own message.
                        if (forgetPasswordBean.getStatus() == 0) {
                            callBack.onSuccessful(forgetPasswordBean);
                        } else {
                            callBack.onFaild(forgetPasswordBean.getMsg());
                        }
                    }
                });
    }
}
