/*
 * Fetches the coupon list for an order with the stored access token, the goods ids and the amount.
 * It uses a Retrofit XtxApi service and RxJava, running on a new thread and delivering on the main
 * thread. Errors are mapped to short messages, and a parsed response with status 0 is handed back
 * as the result.
 */
package com.misatia.mpsj.ui.activity.usediscouncoupon;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.UseDiscouncouponBean;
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

public class UseDiscouncouponModel implements  UseDiscouncouponContract.IUseDiscouncouponModel {


    @Override
    public void my_coupon(String money, String goods_ids, final OnHttpObjectCallBack callBack) {
        // newInstenceHeader gets the endpoint path, the current time and a key=value string of the
        // token, goods_ids and money. The API call sends the same three values in the order token,
        // goods_ids, money.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/coupon_lists", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&goods_ids="+ goods_ids+"&money="+money)
                .create(XtxApi.class)
                .coupon_lists(PrefUtils.getString(GlobalApplication.getContext(), "token", ""),goods_ids,money)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UseDiscouncouponBean>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // HTTP 500 or 404 means a server error, any other HTTP status gives the
                        // generic text, and connection refusals and timeouts each have their own
                        // text.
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
                    public void onNext(UseDiscouncouponBean forgetPasswordBean) {
                        // Status 0 is success. Any other status sends the server's msg to onFaild
                        // instead of the list.
                        if (forgetPasswordBean.getStatus() == 0) {
                            callBack.onSuccessful(forgetPasswordBean);
                        } else {
                            callBack.onFaild(forgetPasswordBean.getMsg());
                        }
                    }
                });
    }
}
