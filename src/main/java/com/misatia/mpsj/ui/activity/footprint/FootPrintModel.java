/*
 * Fetches the user's browsing history and deletes entries from it, each as one Retrofit request
 * run through RxJava. The stored token goes both into the helper's key=value string and into the
 * service call. Requests run on a new thread and callbacks fire on the main thread. A body status
 * of 0 counts as success, while any other status or error reaches onFaild with a message.
 */
package com.misatia.mpsj.ui.activity.footprint;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.FavoriteListBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpFavoriteListCallBack;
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

public class FootPrintModel implements FootPrintContract.IFootPrintModel {

    @Override
    public void initFavorite(OnHttpFavoriteListCallBack callBack) {
        // The helper receives the endpoint path, the current time and access_token=token, with the
        // token defaulting to empty when none is stored.
        Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "user/history_lists", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""));
        XtxApi service = retrofit.create(XtxApi.class);
        // subscribeOn runs the request on a new thread; observeOn delivers the grouped list and
        // any error on the main thread.
        service.historylists(PrefUtils.getString(GlobalApplication.getContext(), "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FavoriteListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Every error passes a message to onFaild.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            switch (exception.code()) {
                                // A 500 and every other status produce the same text.
                                case 500:
                                    callBack.onFaild("服务器出错");
                                    break;
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            // Refused connections and timeouts each get their own message; any
                            // other error type gets a generic one.
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(FavoriteListBean favoriteListBean) {
                        // Status 0 passes the whole bean on; otherwise the server's own msg is
                        // forwarded.
                        if (favoriteListBean.getStatus() == 0) {
                            callBack.onSuccessful(favoriteListBean);
                        } else {
                            callBack.onFaild(favoriteListBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void historydel(String id, OnHttpCallBack callBack) {
        // id may hold several ids joined by commas, as the activity's delete button builds them,
        // e.g. ids=5,9.
        Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "user/history_del", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&ids=" + id);
        XtxApi service = retrofit.create(XtxApi.class);
        // Sends the token and the id string, with the same threading as initFavorite.
        service.historydel("" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""), id)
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
                            switch (exception.code()) {
                                // Every HTTP code gets the same message.
                                case 500:
                                case 404:
                                    callBack.onFaild("服务器出错");
                                    break;
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;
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
                        // Success carries no data; the view reloads the list itself afterwards.
                        if (testBean.getStatus() == 0) {
                            callBack.onSuccessful();
                        } else {
                            callBack.onFaild(testBean.getMsg());
                        }
                    }
                });

    }
}
