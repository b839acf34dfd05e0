/*
 * Sends a phone number and invitation code to the server and turns the outcome into a single
 * listener call. The request runs on a new thread, and the result is delivered on the Android main
 * thread. A reply with status 0 stores the returned login data in preferences before calling
 * onSuccessful. Any other status, and every error, calls onFaild with a message.
 */
package com.misatia.mpsj.ui.activity.bind;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.BindSueccess;
import com.misatia.mpsj.callback.OnHttpBindSuccessCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindModel implements BindContract.IBindModel {


    @Override
    public void bind(String phone, String share, final OnHttpBindSuccessCallBack listener) {
        // The timestamp and the params string are passed to RetrofitUtils.newInstenceHeader along
        // with the base URL and path. The same phone and share values also go to api.bind below.
        // The params keys appear in alphabetical order, phone before shareCode.
        String time = TimeUtils.getTime();
        String params = "phone="+phone+"&shareCode="+share;
        Retrofit retrofit = RetrofitUtils.newInstenceHeader(
                "https://api.shop.example/saas/app_v1/","open/inviteCode",time,params);
        XtxApi api = retrofit.create(XtxApi.class);
        // Creating the Observable does not send anything yet. The request starts when it is
        // subscribed below on Schedulers.newThread(). observeOn(mainThread) makes onError and
        // onNext run on the main thread, where the listener updates views.
        Observable<BindSueccess> yzm = api.bind(phone,share);
        //订阅观察者
        yzm.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BindSueccess>() {
                    //完成
                    @Override
                    public void onCompleted() {
                    }

                    //失败
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Every HTTP error code maps to the same server-error text; any other
                        // error gets a general failure message.
                        if (e instanceof HttpException) {     //HTTP错误
                            HttpException httpException = (HttpException) e;
                            // The HTTP status is read, but every branch of the switch passes the
                            // same text, so 500, 404 and, for example, 403 all look alike to the
                            // user.
                            int code = httpException.code();
                            switch (code) {
                                case 500:
                                    //处理服务器异常
                                    listener.onFaild("服务器出错");
                                    break;
                                case 404:
                                    //没找到
                                    listener.onFaild("服务器出错");
                                    break;
                                default:
                                    listener.onFaild("服务器出错");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            // Network failures are told apart by exception type: a refused
                            // connection and a timeout each get their own message, and anything
                            // else falls to the general one.
                            listener.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            listener.onFaild("网络连接超时!!");
                        } else {
                            listener.onFaild("请求失败");
                        }
                    }

                    //返回数据
                    @Override
                    public void onNext(BindSueccess demoBean) {
                        // Status 0 means success. The isLogin flag and five user fields are
                        // written before the listener runs, so the screen it opens can already
                        // read them. Because each value is built with "" +, a null field is stored
                        // as the text "null".
                        if (demoBean.getStatus() == 0) {
                            PrefUtils.putBoolean(GlobalApplication.getContext(),"isLogin",true);
                            PrefUtils.putString(GlobalApplication.getContext(),"token",""+demoBean.getData().getAccess_token());
                            PrefUtils.putString(GlobalApplication.getContext(),"phone",""+demoBean.getData().getPhone());
                            PrefUtils.putString(GlobalApplication.getContext(),"nickname",""+demoBean.getData().getNickname());
                            PrefUtils.putString(GlobalApplication.getContext(),"avatar",""+demoBean.getData().getAvatar());
                            PrefUtils.putString(GlobalApplication.getContext(),"myid",""+demoBean.getData().getId());

                            listener.onSuccessful();
                        } else {
                           // The server's msg is shown as given, and a missing msg reaches the
                           // view as "null".
                           listener.onFaild(""+demoBean.getMsg());
                        }
                    }
                });
    }
}
