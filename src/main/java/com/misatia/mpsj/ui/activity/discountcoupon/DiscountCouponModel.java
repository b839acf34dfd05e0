/*
 * Makes two coupon requests through Retrofit and RxJava, listing the user's coupons and claiming
 * one coupon by id. Each response is reduced to one success or failure call on the given callback.
 * Both requests follow the same pattern: a header built from the endpoint path, the current time
 * and a query string of the parameters, a token read from preferences, work on a new thread, and
 * results on the main thread. Both the HTTP outcome and the body's status field are checked, so a
 * reply that succeeds at the HTTP level can still end in onFaild.
 */
package com.misatia.mpsj.ui.activity.discountcoupon;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MycouponBean;
import com.misatia.mpsj.bean.TestBean;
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

public class DiscountCouponModel implements DiscountCouponContract.IDiscountCouponModel {

    @Override
    public void my_coupon(final OnHttpObjectCallBack httpObjectCallBack) {
        // The header query string holds only the access token, since this call takes no other
        // parameter.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "user/my_coupon",
                TimeUtils.getTime(), "access_token="+ PrefUtils.getString(GlobalApplication.getContext(),"token",""))
                .create(XtxApi.class)
                .my_coupon(PrefUtils.getString(GlobalApplication.getContext(),"token",""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MycouponBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            // Every HTTP error code is mapped to one server-error text.
                            // Connection failures and timeouts get their own messages, and any
                            // other exception also gets the server-error text.
                            switch (code) {
                                case 500:
                                    httpObjectCallBack.onFaild("服务器出错");
                                    break;
                                case 404:
                                    httpObjectCallBack.onFaild("服务器出错");
                                    break;
                                default:
                                    httpObjectCallBack.onFaild("服务器出错");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            httpObjectCallBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            httpObjectCallBack.onFaild("网络连接超时!!");
                        } else {
                            httpObjectCallBack.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(MycouponBean mycouponBean) {
                        // Status 0 hands the whole MycouponBean to the callback. For example,
                        // status 1 with msg m calls onFaild(m), and onSuccessful is not called.
                        if (mycouponBean.getStatus()==0)
                            httpObjectCallBack.onSuccessful(mycouponBean);
                        else
                            httpObjectCallBack.onFaild(mycouponBean.getMsg());
                    }
                });
    }

    @Override
    public void coupon_receive(String coupon_id, final OnHttpObjectCallBack httpObjectCallBack) {
        // The query string lists access_token and then coupon_id, the same values passed to
        // coupon_receive below.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "user/coupon_receive",
                TimeUtils.getTime(), "access_token="+PrefUtils.getString(GlobalApplication.getContext(),"token","")+"&coupon_id="+coupon_id)
                .create(XtxApi.class)
                .coupon_receive(PrefUtils.getString(GlobalApplication.getContext(),"token",""),coupon_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The mapping mirrors my_coupon. Every HTTP code gives the server-error
                        // text, connection refusal and timeout each get their own text, and any
                        // other exception gets the server-error text.
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            switch (code) {
                                case 500:
                                    httpObjectCallBack.onFaild("服务器出错");
                                    break;
                                case 404:
                                    httpObjectCallBack.onFaild("服务器出错");
                                    break;
                                default:
                                    httpObjectCallBack.onFaild("服务器出错");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            httpObjectCallBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            httpObjectCallBack.onFaild("网络连接超时!!");
                        } else {
                            httpObjectCallBack.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(TestBean testBean) {
                        // The claim reply is read as TestBean, and only its status and msg are
                        // used here. On status 0 the bean is passed on, although the presenter
                        // does not forward it to the view.
                        if (testBean.getStatus()==0)
                            httpObjectCallBack.onSuccessful(testBean);
                        else
                            httpObjectCallBack.onFaild(testBean.getMsg());
                    }
                });
    }
}
