/*
 * Makes the four recharge-related HTTP requests with Retrofit and RxJava and reports each outcome
 * through an OnHttpObjectCallBack. Every method builds a client with
 * RetrofitUtils.newInstenceHeader from a base path, the endpoint, TimeUtils.getTime() and a string
 * of the request's parameters that starts with the saved token. It then calls the XtxApi method
 * with the same values. Work runs on a new thread and results are observed on the main thread, so
 * callbacks can touch views directly. Errors map to the same three messages everywhere, and every
 * method but payment treats a status other than 0 as failure.
 */
package com.misatia.mpsj.ui.activity.accountrecharge;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.RechargeAmountBean;
import com.misatia.mpsj.bean.RechargeBalanceBean;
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

public class AccountrechargeModel implements AccountrechargeContract.IAccountrechargeModel {

    @Override
    public void rechargeBalance(final OnHttpObjectCallBack callBack) {
        // The saved token is read twice: once for the parameter string (e.g. access_token=t for
        // token t) and once for the call itself.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/","recharge/balance",TimeUtils.getTime(),"access_token="+PrefUtils.getString(GlobalApplication.getContext(),"token","")).create(XtxApi.class)
                .rechargeBalance(PrefUtils.getString(GlobalApplication.getContext(),"token",""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RechargeBalanceBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // HttpException and any unrecognised error both give 服务器出错, so the message
                        // alone can't tell a bad status code from a parsing or other failure.
                        if (e instanceof HttpException) {
                            callBack.onFaild("服务器出错");

                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");

                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");

                        } else {
                            callBack.onFaild("服务器出错");
                        }

                    }

                    @Override
                    public void onNext(RechargeBalanceBean rechargeBalanceBean) {
                        // Status 0 is the only success; any other status passes the server's msg
                        // on, and joining with "" turns a null msg into the text null.
                        if (rechargeBalanceBean.getStatus()==0){
                            callBack.onSuccessful(rechargeBalanceBean);
                        }else {
                            callBack.onFaild(""+rechargeBalanceBean.getMsg());

                        }
                    }
                });
    }

    @Override
    public void rechargeAmount(final OnHttpObjectCallBack callBack) {
        // Same pattern as rechargeBalance but for the recharge_amount endpoint, whose list the
        // activity needs before it opens the recharge popup.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/","recharge/recharge_amount",TimeUtils.getTime(),"access_token="+PrefUtils.getString(GlobalApplication.getContext(),"token","")).create(XtxApi.class)
                .rechargeAmount(PrefUtils.getString(GlobalApplication.getContext(),"token",""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RechargeAmountBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            callBack.onFaild("服务器出错");

                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");

                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");

                        } else {
                            callBack.onFaild("服务器出错");
                        }

                    }

                    @Override
                    public void onNext(RechargeAmountBean rechargeAmountBean) {
                        if (rechargeAmountBean.getStatus()==0){
                            callBack.onSuccessful(rechargeAmountBean);
                        }else {
                            callBack.onFaild(""+rechargeAmountBean.getMsg());

                        }

                    }
                });

    }

    @Override
    public void payment(String money_id, String pay_type, final OnHttpObjectCallBack callBack) {
        // money_id and pay_type are appended to the parameter string in this order, e.g. token t,
        // id 3 and type 2 give access_token=t&money_id=3&pay_type=2.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/","recharge/payment",TimeUtils.getTime(),"access_token="+PrefUtils.getString(GlobalApplication.getContext(),"token","")+"&money_id="+money_id+"&pay_type="+pay_type).create(XtxApi.class)
                .payment(PrefUtils.getString(GlobalApplication.getContext(),"token",""),money_id,pay_type)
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
                            callBack.onFaild("服务器出错");

                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");

                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");

                        } else {
                            callBack.onFaild("服务器出错");
                        }

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The raw body goes back with no status check at this layer; the activity
                        // parses it into AliPayBean or WxPayBean itself.
                        callBack.onSuccessful(responseBody);
                    }
                });
    }

    @Override
    public void userSetPwd(String pwd, final OnHttpObjectCallBack callBack) {
        // The password follows the token in the parameter string as passwd= and is also passed to
        // userSetPwd.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/","user/set_pwd",TimeUtils.getTime(),"access_token="+PrefUtils.getString(GlobalApplication.getContext(),"token","")+"&passwd="+pwd).create(XtxApi.class)
                .userSetPwd(PrefUtils.getString(GlobalApplication.getContext(),"token",""),pwd)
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
                            callBack.onFaild("服务器出错");

                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");

                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");

                        } else {
                            callBack.onFaild("服务器出错");

                        }

                    }

                    @Override
                    public void onNext(TestBean testBean) {
                        // A TestBean with status 0 is success; the activity then fetches the
                        // balance again so that the new password state is picked up.
                        if (testBean.getStatus()==0){
                            callBack.onSuccessful(testBean);
                        }else {
                            callBack.onFaild(""+testBean.getMsg());

                        }

                    }
                });

    }
}
