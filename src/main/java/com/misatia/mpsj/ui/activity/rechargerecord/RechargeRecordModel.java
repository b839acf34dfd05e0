/*
 * Fetches recharge records for a month and year from the shop API using Retrofit and RxJava, then
 * reports to the given callback.
 */
package com.misatia.mpsj.ui.activity.rechargerecord;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.RechargeLlistsBean;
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

public class RechargeRecordModel implements RechargeRecordContract.IRechargeRecordModel {
    @Override
    public void recharge_lists(String month, String year,final OnHttpObjectCallBack onHttpObjectCallBack) {
        // The Retrofit service is built for each call from the base URL, the endpoint path,
        // TimeUtils.getTime() and a query string holding the stored token, month and year. A
        // missing token falls back to an empty string.
        XtxApi api = RetrofitUtils
                .newInstenceHeader("https://api.shop.example/saas/app_v1/", "recharge/recharge_lists", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&month=" + month + "&year=" + year)
                .create(XtxApi.class);
        // The token goes in again as a call argument, alongside month and year.
        api.recharge_lists(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), month, year)
                .subscribeOn(Schedulers.newThread())//子线程访问网络，并获取数据

                .observeOn(AndroidSchedulers.mainThread())//在主线程中执行

                .subscribe(new Subscriber<RechargeLlistsBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {  //发生服务器用户方面的错误
                                onHttpObjectCallBack.onFaild("服务器出错");
                            } else {
                                onHttpObjectCallBack.onFaild("请求失败");
                            }

                        } else if (e instanceof ConnectException) { //连接错误  (当网络中断时检测会出现这个错误)

                            onHttpObjectCallBack.onFaild("网络断开,请打开网络!");

                        } else if (e instanceof SocketTimeoutException) {   //连接超时
                            onHttpObjectCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpObjectCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(RechargeLlistsBean rechargeLlistsBean) {
                        if (rechargeLlistsBean.getStatus()==0){
                            onHttpObjectCallBack.onSuccessful(rechargeLlistsBean);
                        }else {
                            onHttpObjectCallBack.onFaild(""+rechargeLlistsBean.getMsg());
                        }
                    }
                });
    }
}
