/*
 * Fetches one page of the user's credit list over Retrofit and RxJava and turns the outcome into
 * exactly one success or failure call on the supplied callback. The access token is read from the
 * same preference key twice: once for the header query string and once as a request argument. The
 * request runs on a new thread, and results are delivered on the main thread.
 */
package com.misatia.mpsj.ui.activity.credtilist;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.CreditListBean;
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

public class CreditListModel implements CreditListContract.IConfirmanorderModel {

    @Override
    public void credit_list(String month, String page,String year,final OnHttpObjectCallBack httpObjectCallBack) {
        // The fourth argument rebuilds the request's parameters as a query string in the order
        // access_token, month, page, year, using the same values as the credit_list call below.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "user/credit_list",
                TimeUtils.getTime(), "access_token="+PrefUtils.getString(GlobalApplication.getContext(),"token","")+"&month="+month+"&page="+page+"&year="+year)
                .create(XtxApi.class)
                .credit_list(PrefUtils.getString(GlobalApplication.getContext(),"token",""),month,page,year)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CreditListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Every error reaches the callback with the exception's own message, which
                        // can be null. This happens before the type checks that follow, and those
                        // checks make no further callback call.
                        httpObjectCallBack.onFaild(e.getMessage());
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code==500){
                            }
                        } else if (e instanceof ConnectException) {

                        } else if (e instanceof SocketTimeoutException) {

                        }
                    }

                    @Override
                    public void onNext(CreditListBean creditListBean) {
                        // Status 0 in the body hands the whole bean on. Any other status is a
                        // failure carrying the server's msg, even though the HTTP call itself
                        // succeeded.
                        if (creditListBean.getStatus()==0)
                            httpObjectCallBack.onSuccessful(creditListBean);
                        else
                            httpObjectCallBack.onFaild(creditListBean.getMsg());
                    }
                });
    }
}
