/*
 * Fetches one page of comments for a goods id and tag type from the remote API, and reports the
 * outcome through an `OnHttpObjectCallBack`. A Retrofit client built per call runs the request on
 * a new thread and delivers results on the Android main thread. HTTP errors, connection errors,
 * timeouts and non-zero response statuses all go to `onFaild` with a message. Only a status of 0
 * goes to `onSuccessful`.
 */
package com.misatia.mpsj.ui.fragment.goodscomment;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.bean.GoodsCommentBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsCommentModel implements GoodsCommentContract.IGoodsCommentModel {
    @Override
    public void goods_comment(String goods_id, String page, String type,OnHttpObjectCallBack callBack) {
        // A fresh client is built for each request. It receives the endpoint path, the current
        // time from TimeUtils and the same goods_id, page and type values as a query string.
        XtxApi xtxApi = RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/",
                "shop/goods_comment", TimeUtils.getTime(),
                "goods_id=" + goods_id + "&page=" +page +"&type=" + type).create(XtxApi.class);
        // The network call runs on a new thread, and the results are observed on the main thread
        // so callers can update views directly.
        xtxApi.goods_comment(goods_id,page,type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodsCommentBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // HTTP 500 and 404 share one fixed message. Every other HTTP code, like
                        // any unlisted exception type, gets the general failure message.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500|| code == 404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败");
                            }
                        }else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(GoodsCommentBean goodsCommentBean) {
                        // A successfully parsed response can still fail: any non-zero status sends
                        // the server's own message to `onFaild`.
                        if (goodsCommentBean.getStatus() == 0) {
                            callBack.onSuccessful(goodsCommentBean);
                        } else {
                            callBack.onFaild(goodsCommentBean.getMsg());
                        }
                    }
                });

    }
}
