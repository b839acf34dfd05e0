/*
 * Runs the product search request and reports its outcome through OnHttpSearchCallBack:
 * onSuccessful for a response with status 0, onFaild with a message for anything else. A Retrofit
 * instance is built with the shop/search path, the current time and a string holding the stored
 * token and keyword. The call is then made with the same token and keyword. It subscribes on a new
 * thread and observes on the main thread, so every callback arrives where views can be updated
 * directly.
 */
package com.misatia.mpsj.ui.activity.search;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.SearchBean;
import com.misatia.mpsj.callback.OnHttpSearchCallBack;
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

public class SearchModel implements SearchContract.ISearchModel {


    public void tosearch(String search, final OnHttpSearchCallBack onHttpCallBack) {
        // The token is read from preferences here and again for the API call below; both reads use
        // the same key and fallback, so the header data and the request carry the same token.
        Retrofit retrofitUtils = RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "shop/search", TimeUtils.getTime(), "access_token="+ PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&keyword="+search);

        retrofitUtils.create(XtxApi.class)
                .search(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), search)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures become user-facing text by type. HTTP 500 or 404 gets the
                        // server-error message, while any other HTTP code and any unlisted
                        // exception gets the generic failure text. A connection failure and a
                        // socket timeout each get their own message.
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                onHttpCallBack.onFaild("服务器出错");
                            } else {
                                onHttpCallBack.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {//连接错误
                            onHttpCallBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {//连接超时
                            onHttpCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(SearchBean searchBean) {
                        // A response that arrives still counts as failure unless its status is 0.
                        // Otherwise the server's msg is forwarded, and concatenating with "" turns
                        // a null msg into the text "null".
                        if (searchBean.getStatus() == 0) {
                            onHttpCallBack.onSuccessful(searchBean);
                        } else {
                            onHttpCallBack.onFaild("" + searchBean.getMsg());
                        }
                    }
                });
    }

}
