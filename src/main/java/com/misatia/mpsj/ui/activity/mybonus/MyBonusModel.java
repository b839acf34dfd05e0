/*
 * Issues the bonus screen's three network requests. Each method reads the saved token from
 * preferences, builds a client through RetrofitUtils.newInstenceHeader with a timestamp and a
 * parameter string, runs the call on a new thread and delivers the outcome on the Android main
 * thread. Every failure becomes a short user-facing message through onFaild. Where a reply carries
 * a status, it is checked for 0 before the reply goes to onSuccessful.
 */
package com.misatia.mpsj.ui.activity.mybonus;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MyBonusBean;
import com.misatia.mpsj.bean.TestBean;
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

public class MyBonusModel implements MyBonusContract.IMyBonusModel {


    @Override
    public void get_award_price(OnHttpObjectCallBack callBack) {
        // A fresh timestamp is taken for each request and passed to the header builder together
        // with the path.
        String timer = TimeUtils.getTime();
        // The saved token is read twice: once into this parameter string for the header builder,
        // and once as the request argument. An empty default is used when no token is saved.
        String token = "access_token=" + PrefUtils.getString(GlobalApplication.getContext(),"token", "");
        // Subscribing on a new thread keeps the request off the UI thread. Observing on the main
        // thread lets the callbacks update views directly.
        RetrofitUtils.newInstenceHeader("https://api.shopapp.example/saas/app_v1/", "commission/get_award_price", timer, token).create(XtxApi.class)
                .get_award_price(PrefUtils.getString(GlobalApplication.getContext(),"token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyBonusBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            int code = exception.code();
                            // Only 500 and 404 count as a server fault. Any other HTTP code, such
                            // as 401 or 503, gives the generic failure text.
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
                            // Any other throwable gets the generic text.
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(MyBonusBean myBonusBean) {
                        // A reply that parsed still counts as a failure unless status is 0. In
                        // that case the server's msg is shown, and a null msg appears as the text
                        // "null" through the + "" join.
                        if (myBonusBean.getStatus()==0){
                            callBack.onSuccessful(myBonusBean);
                        }else {
                            callBack.onFaild(myBonusBean.getMsg()+"");
                        }
                    }
                });
    }
    @Override
    public void userSetPwd(String str, OnHttpObjectCallBack callBack) {
        String timer = TimeUtils.getTime();
        // Unlike the other two calls, this parameter string also carries the password after the
        // token, in the same key=value form.
        String token = "access_token=" + PrefUtils.getString(GlobalApplication.getContext(),"token", "") + "&passwd=" + str;
        RetrofitUtils.newInstenceHeader("https://api.shopapp.example/saas/app_v1/","user/set_pwd", timer,token).create(XtxApi.class)
                .userSetPwd(PrefUtils.getString(GlobalApplication.getContext(),"token", ""),str)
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
                            HttpException exception = (HttpException) e;
                            int code = exception.code();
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
                        // Same status rule as the award reply. The TestBean is passed on, though
                        // the presenter only signals the view.
                        if (testBean.getStatus()==0){
                            callBack.onSuccessful(testBean);
                        }else {
                            callBack.onFaild(testBean.getMsg()+"");
                        }
                    }
                });
    }

    @Override
    public void userShareurl(OnHttpObjectCallBack callBack) {
        String timer = TimeUtils.getTime();
        String token = "access_token=" + PrefUtils.getString(GlobalApplication.getContext(),"token", "");
        RetrofitUtils.newInstenceHeader("https://api.shopapp.example/saas/app_v1/","user/share_url", timer,token).create(XtxApi.class)
                .userShareurl(PrefUtils.getString(GlobalApplication.getContext(),"token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            int code = exception.code();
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
                    public void onNext(ResponseBody responseBody) {
                        // The raw body is passed on with no status check. Reading it is left to
                        // the view, through the presenter.
                        callBack.onSuccessful(responseBody);
                    }
                });
    }
}
