/*
 * Makes the two network requests behind the VIP screen, reading power data and receiving a coupon.
 * Both are built through RetrofitUtils from the API base, an endpoint path, the current time and a
 * query string that carries the stored token. Each request runs on a new thread and delivers its
 * result on the Android main thread. The outcome is reduced to one callback call: onSuccessful for
 * a response with status 0, or onFaild with a message. Both methods map HTTP, connection and
 * timeout errors to messages in the same way.
 */
package com.misatia.mpsj.ui.activity.vipprerogative;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.bean.VipPrerogativeBean;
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

public class VipPrerogativeModel implements VipPrerogativeContract.VipPrerogativeModel {
    @Override
    public void get_power( final OnHttpObjectCallBack callBack) {
        // The token is read from preferences under "token", with an empty string as the default,
        // twice: once inside the query string given to newInstenceHeader and once as the argument
        // of the API call. The time from TimeUtils is passed alongside it.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "commission/get_power",
                TimeUtils.getTime(), "access_token="+PrefUtils.getString(GlobalApplication.getContext(),"token", "")
        ).create(XtxApi.class).get_power(PrefUtils.getString(GlobalApplication.getContext(), "token", "")).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<VipPrerogativeBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // For HTTP errors, status 500 or 404 maps to one message, and any other status,
                // for example 401, maps to the same generic text used for unrecognised errors.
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
            public void onNext(VipPrerogativeBean vipPrerogativeBean) {
                // A response that arrives without error can still fail: only status 0 counts as
                // success. Any other status forwards the server's msg, and the "" + prefix turns a
                // null msg into the text "null".
                if (vipPrerogativeBean.getStatus()==0){
                    callBack.onSuccessful(vipPrerogativeBean);
                }else {
                    callBack.onFaild(""+vipPrerogativeBean.getMsg());
                }
            }
        });
    }

    @Override
    public void coupon_receive(String c_id,final OnHttpObjectCallBack callBack) {
        // The coupon request adds coupon_id=c_id to the query string as given and also passes c_id
        // to the API call next to the token.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "user/coupon_receive",
                TimeUtils.getTime(), "access_token="+PrefUtils.getString(GlobalApplication.getContext(),"token", "")+"&coupon_id="+c_id
        ).create(XtxApi.class).coupon_receive(PrefUtils.getString(GlobalApplication.getContext(), "token", ""),c_id).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TestBean>() {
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
            public void onNext(TestBean testBean) {
                // The same status-0 rule as get_power decides between success and forwarding the
                // server's message.
                if (testBean.getStatus()==0){
                    callBack.onSuccessful(testBean);
                }else {
                    callBack.onFaild(""+testBean.getMsg());
                }
            }
        });
    }
}
