/*
 * Performs the two network calls of the payment-password screen with Retrofit and RxJava: sending
 * a verification code to a phone, and submitting the code with the new password. Each call builds
 * a client through RetrofitUtils.newInstenceHeader from the base URL, the endpoint path, the
 * current time and a parameter string, runs the request on a new thread and delivers results on
 * the Android main thread. Failures are mapped to short user messages and passed to the caller's
 * onFaild; only the password call reports success, through onSuccessful.
 */
package com.misatia.mpsj.ui.activity.editpaypwd;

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

public class EditPayPwdModel implements EditPayPwdContract.IEditPayPwdModel{

    @Override
    public void yzm(String phont, OnHttpCallBack callBack) {
        HashMap<String,String> map = new HashMap<>();
        map.put("phone",phont+"");
        Gson gson = new Gson();
        String s = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("text/html;"), s);
        // The parameter string for the header is "phone=" followed by the same phone value that
        // XtxApi.yzm receives.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "open/sendCode", TimeUtils.getTime(), "phone="+phont)
                .create(XtxApi.class).yzm(phont)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Maps the error to a message: HTTP 500 or 404 gives a server-error text,
                        // any other HTTP status a generic failure, ConnectException a network-off
                        // text, SocketTimeoutException a timeout text, and anything else the
                        // generic failure.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500||code==404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败");
                            }
                        }
                        else if(e instanceof  ConnectException){
                            callBack.onFaild("网络断开,请打开网络!");
                        }
                        else if(e instanceof java.net.SocketTimeoutException){
                            callBack.onFaild("网络连接超时!!");
                        }
                        else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(ResponseBody bean) {



                    }
                });
    }

    @Override
    public void userPwd(String code, String passwd, OnHttpObjectCallBack callBack) {

        // The parameter string lists the stored token, code and passwd in that order, while
        // XtxApi.userPwd receives token, passwd and code; the token is read from the "token"
        // preference and is an empty string when none is saved.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "user/pwd", TimeUtils.getTime(), "access_token="+PrefUtils.getString(GlobalApplication.getContext(),"token","")+"&code="+code+"&passwd="+passwd)
                .create(XtxApi.class).userPwd(PrefUtils.getString(GlobalApplication.getContext(),"token",""),passwd,code )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Same error-to-message mapping as the code request above.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500||code==404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败");
                            }
                        }
                        else if(e instanceof  ConnectException){
                            callBack.onFaild("网络断开,请打开网络!");
                        }
                        else if(e instanceof java.net.SocketTimeoutException){
                            callBack.onFaild("网络连接超时!!");
                        }
                        else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(TestBean bean) {

                        // Status 0 is the only success case and passes the whole bean on; any
                        // other status fails with the server's msg, where a null msg becomes the
                        // text "null" through the appended empty string.
                        if(bean.getStatus()==0){
                            callBack.onSuccessful(bean);
                        }else{
                            callBack.onFaild(bean.getMsg()+"");
                        }

                    }
                });
    }

}
