/*
 * Fetches one page of award records for a given month, year and status. It builds a Retrofit
 * service through RetrofitUtils, calls XtxApi.get_list with the stored access token, and reports
 * the outcome to the OnHttpObjectCallBack. The request runs on a new thread, and the callback is
 * invoked on the Android main thread. Network errors and a nonzero status both reach onFaild with
 * a readable message.
 */
package com.misatia.mpsj.ui.activity.myward;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MyAwardBean;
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

public class MyAwardModel implements MyAwardContract.IMyAwardModel {
    @Override
    public void get_list(String month, String page, String status, String year, OnHttpObjectCallBack callBack) {


        // The header helper gets the endpoint path, the current time from TimeUtils and a query
        // string built from the same parameters, which are also passed to get_list itself; a
        // missing token is read as an empty string in both places.
        RetrofitUtils.newInstenceHeader("https://api.server.example/saas/app_v1/","commission/get_list", TimeUtils.getTime(),
                "access_token="+ PrefUtils.getString(GlobalApplication.getContext(),"token","")+
                        "&month="+month+
                        "&page="+page+
                        "&status="+status+"&year="+year)
                .create(XtxApi.class)
                .get_list(PrefUtils.getString(GlobalApplication.getContext(),"token",""), month, page,status,year)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyAwardBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // HTTP codes 500 and 404 give the server-error text; any other HTTP code,
                        // such as 401, gives the generic failure text.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {
                            // A refused or dropped connection maps to the network-off text and a
                            // socket timeout to the timeout text; any other error falls back to
                            // the generic text.
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(MyAwardBean myAwardBean) {
                        // A status of 0 is the only success value; for any other status the
                        // server's msg goes to onFaild, and the "" + prefix turns a null msg into
                        // the text "null" instead of passing null.
                        if (myAwardBean.getStatus() == 0) {
                            callBack.onSuccessful(myAwardBean);
                        } else {
                            callBack.onFaild("" + myAwardBean.getMsg());
                        }
                    }
                });

    }
}
