/*
 * Each public method builds one request and hands it to run. run subscribes on a new thread,
 * delivers on the main thread and keeps the subscription in requests until cancelRequests clears
 * it. Shop answers go by status to the callback's success or failure. gx passes every answer to
 * success and drops its errors. The owner should call cancelRequests when its view goes away, and
 * this model can still send new requests after that.
 */
package com.misatia.mpsj.ui.fragment.mainfragment;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.callback.OnHttpBannerCallBack;
import com.misatia.mpsj.callback.OnHttpMainSuccessCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.TimeUtils;
import com.misatia.mpsj.utils.UIUtils;


import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The home tab's requests: banners, the main page, the unread count and the update check. Results
 * come back on the main thread; status 0 is success, else the server's msg is the failure.
 */
public class MainModel implements MainContract.IMainModel {
    private static final String HOST = "https://api.shop.example/saas/app_v1/";
    /** The requests sent so far; clearing it cancels those still running. */
    private final CompositeSubscription requests = new CompositeSubscription();

    /**
     * Builds a new client for each call. The body string is the request's parameters in query
     * form, empty for banners, and it goes to newInstenceHeader with the action and the current
     * time.
     */
    private static XtxApi api(String action, String body) {
        return RetrofitUtils.newInstenceHeader(HOST, action, TimeUtils.getTime(), body).create(XtxApi.class);
    }

    @Override
    public void banner(OnHttpBannerCallBack callBack) {
        run(api("shop/thumbs", "").banner(""), bean -> {
            if (bean.getStatus() == 0) {
                callBack.onSuccessful(bean);
            } else {
                callBack.onFaild(bean.getMsg());
            }
        }, callBack::onFaild);
    }

    @Override
    public void mainPage(String token, OnHttpMainSuccessCallBack callBack) {
        run(api("shop/goods", "access_token=" + token).mainPage(token), bean -> {
            if (bean.getStatus() == 0) {
                callBack.onSuccessful(bean);
            } else {
                callBack.onFaild(bean.getMsg());
            }
        }, callBack::onFaild);
    }

    @Override
    public void messageCount(String token, OnHttpObjectCallBack callBack) {
        run(api("message/count", "access_token=" + token).messageCount(token), bean -> {
            if (bean.getStatus() == 0) {
                callBack.onSuccessful(bean);
            } else {
                callBack.onFaild(bean.getMsg());
            }
        }, callBack::onFaild);
    }

    @Override
    public void gx(String version, OnHttpObjectCallBack callBack) {
        // Uses a plain client on the XtxApi.GX host with the package name, the platform "android"
        // and the given version. Any answer reaches success whatever its status, and the empty
        // lambda drops every error.
        run(RetrofitUtils.newInstence(XtxApi.GX).create(XtxApi.class).gx(UIUtils.getPackageName(), "android", version, ""),
                callBack::onSuccessful, msg -> { });
    }

    /** Every failure is reported, worded by RetrofitUtils.failMessage. */
    private <T> void run(Observable<T> call, Action1<T> onNext, Action1<String> onFaild) {
        // Finished subscriptions are not removed from the composite, so it grows by one for each
        // request until clear.
        requests.add(call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> {
                    e.printStackTrace();
                    onFaild.call(RetrofitUtils.failMessage(e));
                }));
    }

    @Override
    public void cancelRequests() {
        // clear, unlike unsubscribe, leaves the composite usable, so requests made after a cancel
        // still run and can be cancelled again.
        requests.clear();
    }
}
