/*
 * Fetches one page of articles and reports each outcome through exactly one OnHttpObjectCallBack
 * call. The request runs on a new thread and is observed on the Android main thread, so the
 * callbacks may touch views. Every subscription is kept in requests, so cancelRequests can stop
 * answers that have not arrived yet.
 */
package com.misatia.mpsj.ui.fragment.newfindfragment;

import android.util.Log;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.H5Bean;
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
import rx.subscriptions.CompositeSubscription;

public class NewFragmentModel implements NewFragmentContract.INewFragmentModel {
    /** The requests sent so far; clearing it cancels those still running. */
    private final CompositeSubscription requests = new CompositeSubscription();

    @Override
    public void articleLists(String page,String type, final OnHttpObjectCallBack onHttpObjectCallBack) {
        String path = "article/lists";
        String time = TimeUtils.getTime();
        // The header helper gets the path, the current time and this body string, which repeats
        // the token, page and type passed to the service call below.
        String httpbody = "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&" + "page=" + page + "&type=" + type;
        Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.mall.example/saas/app_v1/", path, time, httpbody);
        XtxApi httpservice = retrofit.create(XtxApi.class);
        requests.add(httpservice.articleLists(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), page, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H5Bean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.i("articleLists", e.toString() + "");
                        // HTTP 500 and 404 report the same message; any other HTTP status reports
                        // a general one.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            int code = exception.code();
                            switch (code) {
                                case 500:
                                    onHttpObjectCallBack.onFaild("服务器出错");
                                    break;
                                case 404:
                                    onHttpObjectCallBack.onFaild("服务器出错");
                                    break;
                                default:
                                    onHttpObjectCallBack.onFaild("请求失败");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            onHttpObjectCallBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            onHttpObjectCallBack.onFaild("网络连接超时!!");
                        } else {
                            // Any other failure gets a message of its own here; the shop-cart
                            // requests instead reuse their general failure text in this branch.
                            onHttpObjectCallBack.onFaild("发生未知错误");
                        }
                    }

                    @Override
                    public void onNext(H5Bean h5Bean) {
                        // The server's status field decides the outcome: 0 delivers the bean, and
                        // any other value sends the server's msg as the failure text, so an HTTP
                        // 200 answer can still end in onFaild.
                        if (h5Bean.getStatus() == 0) {
                            onHttpObjectCallBack.onSuccessful(h5Bean);
                        } else {
                            onHttpObjectCallBack.onFaild(h5Bean.getMsg());
                        }
                    }
                }));
    }

    @Override
    public void cancelRequests() {
        // clear unsubscribes every held request but leaves the composite usable, so requests made
        // afterwards still run and can be cancelled again.
        requests.clear();
    }
}
