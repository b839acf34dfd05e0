/*
 * Fetches the goods of one order with Retrofit and RxJava and reports the outcome to an
 * OnHttpConfirmanListCallBack. The request runs on a new thread and its result is observed on the
 * Android main thread, so callers can update widgets directly from the callback. A response with
 * status 0 goes to onSuccessful; a non-zero status, an HTTP error, a connection failure or any
 * other throwable goes to onFaild with a text message.
 */
package com.misatia.mpsj.ui.activity.commentlist;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.CommentListBean;
import com.misatia.mpsj.callback.OnHttpConfirmanListCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentlistModel implements CommentlistContract.ICommentlistModel {
    @Override
    public void orderComGoods(String oderid, final OnHttpConfirmanListCallBack callBack) {
        // The stored token (an empty string when none is saved) and the order id are used twice:
        // in the header arguments together with the current time, and again as the parameters of
        // the API call itself.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/com_goods", TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + oderid).
                create(XtxApi.class)
                .orderComGoods(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), oderid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        //判断异常信息
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            //服务器出错
                            if (code == 500 || code == 404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败(" + code + ")");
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
                    public void onNext(CommentListBean commentListBean) {
                        // A successful HTTP reply can still carry a non-zero status; in that case
                        // the server's msg is passed on as the error text.
                        if (commentListBean.getStatus() == 0) {
                            callBack.onSuccessful(commentListBean);
                        } else {
                            callBack.onFaild(commentListBean.getMsg());
                        }
                    }
                });
    }
}
