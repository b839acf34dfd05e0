/*
 * Fetches the notice list and a single notice's detail over Retrofit with RxJava, and reports each
 * outcome to an OnHttpObjectCallBack. Both methods read the stored token from PrefUtils and build
 * an XtxApi through RetrofitUtils.newInstenceHeader. Each request subscribes on a new thread and
 * delivers its result on the Android main thread. A response with status 0 goes to onSuccessful.
 * Any other status, and any error, becomes a message for onFaild.
 */
package com.misatia.mpsj.ui.activity.notice;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.NoticeBean;
import com.misatia.mpsj.bean.NoticeDetailBean;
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

public class NoticeModel  implements NoticeContract.mNoticeModel {
    @Override
    public void notice_lists(String page, final OnHttpObjectCallBack callBack) {
        // The header builder gets the base URL, the endpoint path, the current time from TimeUtils
        // and a query string made of the token and page. For token abc and page 0 that string is
        // access_token=abc&page=0. A missing token is read as an empty string.
        XtxApi xtxApi = RetrofitUtils.newInstenceHeader("https://api.shop-service.example/saas/app_v1/",
                "shop/notice_lists",  TimeUtils.getTime(),  "access_token=" +
                        PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&page="+page).create(XtxApi.class);
        // The call runs on a fresh thread from Schedulers.newThread, while observeOn moves onNext
        // and onError to the main thread so the callback can touch views.
        xtxApi.notice_lists(PrefUtils.getString(GlobalApplication.getContext(), "token", ""),page).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NoticeBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Errors are sorted by type: HTTP errors by status code, then refused connections,
                // then socket timeouts. Every other throwable gets the generic failure text.
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    int code = httpException.code();
                    // HTTP 500 and 404 map to a server-error message; any other HTTP code gets the
                    // generic failure message.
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
            public void onNext(NoticeBean noticeBean) {
                // Only a status of 0 counts as success. Otherwise the server's msg is passed on,
                // prefixed with an empty string so that a null msg becomes the text null.
                if (noticeBean.getStatus() == 0) {
                    callBack.onSuccessful(noticeBean);
                } else {
                    callBack.onFaild("" + noticeBean.getMsg());
                }

            }
        });
    }

    @Override
    public void notice_detail(String id, final OnHttpObjectCallBack callBack) {
        // Built the same way as the list request, with the notice id taking the place of page in
        // the query string, for example access_token=abc&id=7.
        XtxApi xtxApi = RetrofitUtils.newInstenceHeader("https://api.shop-service.example/saas/app_v1/",
                "shop/notice_detail",  TimeUtils.getTime(),  "access_token=" +
                        PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&id="+id).create(XtxApi.class);
        xtxApi.notice_detail(PrefUtils.getString(GlobalApplication.getContext(), "token", ""),id).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NoticeDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Error mapping matches notice_lists: 500 or 404, other HTTP codes, connection
                // failures, timeouts, then everything else.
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
            public void onNext(NoticeDetailBean noticeDetailBean) {
                // Same status rule as the list request: status 0 goes to onSuccessful, and any
                // other value sends the server's msg to onFaild.
                if (noticeDetailBean.getStatus() == 0) {
                    callBack.onSuccessful(noticeDetailBean);
                } else {
                    callBack.onFaild("" + noticeDetailBean.getMsg());
                }
            }
        });
    }
}
