/*
 * Requests one page of team members of a given type through XtxApi and reports the result to an
 * OnHttpObjectCallBack on the Android main thread. The string handed to RetrofitUtils carries the
 * page and type as well as the access token.
 */
package com.misatia.mpsj.ui.fragment.myteam;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MyTeamBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyTeamModel implements MyTeamContract.IMyTeamModel {
    @Override
    public void get_member_commission_people(String page, String type, final OnHttpObjectCallBack callBack) {
        // For example, page "2" and type "1" give "access_token=" followed by the stored token,
        // then "&page=2&type=1". These are the same values passed to the API call below.
        Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.app.example/saas/app_v1/", "commission/get_member_commission_people", TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&page=" + page + "&type=" + type);
        XtxApi apiService = retrofit.create(XtxApi.class);
        // The request runs on a new thread, and its answer or error is delivered on the main
        // thread, so the callback may update views directly.
        apiService.get_member_commission_people(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), page, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyTeamBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // HTTP 500 and 404 map to the server-error text. Other HTTP codes and unknown
                    // errors map to the generic failure text. Refused connections and timeouts
                    // each get their own text.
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
                    public void onNext(MyTeamBean bean) {
                        // Only status 0 counts as success; otherwise the server's msg is reported
                        // as the failure.
                        if (bean.getStatus() == 0) {
                            callBack.onSuccessful(bean);
                        } else {
                            callBack.onFaild(bean.getMsg());
                        }
                    }
                });
    }
}
