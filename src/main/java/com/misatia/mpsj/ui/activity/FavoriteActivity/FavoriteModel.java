/*
 * Fetches the user's favorite list and adds or removes a favorite over HTTP, reporting each
 * outcome to a callback. Both methods build a Retrofit service for one endpoint through
 * RetrofitUtils.newInstenceHeader, passing the endpoint path, the current time and the request's
 * parameters as a query string, with the access token read from preferences under "token". Each
 * request runs on a new thread, and its result arrives on the Android main thread. A reply with
 * status 0 goes to onSuccessful, and any other status sends the reply's msg to onFaild. Network
 * and HTTP errors become one of three fixed messages.
 */
package com.misatia.mpsj.ui.activity.FavoriteActivity;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.FavoriteBean;
import com.misatia.mpsj.bean.FavoriteListBean;
import com.misatia.mpsj.callback.OnHttpFavoriteCallBack;
import com.misatia.mpsj.callback.OnHttpFavoriteListCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Has no fields, so every call builds its own Retrofit service and subscription and reports only
 * to the callback it was given.
 */
public class FavoriteModel implements FavoriteContract.IFavoriteModel {

    @Override
    public void initFavorite(final OnHttpFavoriteListCallBack callBack) {
        // The query string holds the same token that favoritelist receives as its argument. Both
        // values come from separate reads of the same preference, so they match unless the token
        // changes between the two reads.
        RetrofitUtils.newInstenceHeader("https://api.shop-backend.example/saas/app_v1/", "user/favori_lists", TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""))
                .create(XtxApi.class)
                .favoritelist(PrefUtils.getString(GlobalApplication.getContext(), "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FavoriteListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace is printed before mapping, so the real cause stays in
                        // the log while the caller sees only the fixed text.
                        e.printStackTrace();
                        if (e instanceof HttpException) { // http错误
                            HttpException httpException = (HttpException) e;
                            // Every HTTP status falls through to the default branch. For example,
                            // a 401 and a 503 both give the same server-error message as a 500.
                            switch (httpException.code()) {
                                case 500:
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            // HttpException, ConnectException and SocketTimeoutException are
                            // unrelated types, so only one branch can match. The final else takes
                            // every other throwable.
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(FavoriteListBean favoriteListBean) {
                        // Status 0 means success. For example, status 0 passes the whole bean on,
                        // while status 1 passes only its msg to onFaild.
                        if (favoriteListBean.getStatus() == 0) {
                            callBack.onSuccessful(favoriteListBean);
                        } else {
                            callBack.onFaild(favoriteListBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void favorite(String goods_ids, String type, final OnHttpFavoriteCallBack callBack) {
        // goods_ids and type go into both this string and the API call, and the keys are listed in
        // alphabetical order. This line joins the values as given, without encoding, so a list
        // such as 1,2 appears as is.
        RetrofitUtils.newInstenceHeader("https://api.shop-backend.example/saas/app_v1/", "user/favorite", TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&goods_ids=" + goods_ids + "&type=" + type)
                .create(XtxApi.class)
                .favorite("" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""), goods_ids, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FavoriteBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // HTTP errors, a refused connection and a timeout reach onFaild, each with a
                    // fixed message; any other error reaches it as a server error.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) { // http错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                // The 404 label adds no separate branch, so it shares the default
                                // message with every other status.
                                case 404:
                                case 500:
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(FavoriteBean favoriteBean) {
                        // The rule is the same as for the list: status 0 hands the bean to
                        // onSuccessful, and any other status sends its msg to onFaild.
                        if (favoriteBean.getStatus() == 0) {
                            callBack.onSuccessful(favoriteBean);
                        } else {
                            callBack.onFaild(favoriteBean.getMsg());
                        }
                    }
                });
    }
}
