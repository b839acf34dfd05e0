/*
 * Sends the three account requests of the "me" screen through XtxApi and reports each outcome to
 * an OnHttpObjectCallBack. Each request is built the same way: RetrofitUtils gets the base URL,
 * the endpoint path, TimeUtils.getTime() and an access_token string read from PrefUtils, and the
 * same stored token is passed to the XtxApi call. The work runs on a new thread and results come
 * back on the Android main thread, so callbacks may touch views. Every subscription goes into one
 * CompositeSubscription, so cancelRequests stops all of them at once.
 */
package com.misatia.mpsj.ui.fragment.mefragment;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MeBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The subscription set is its only state. The model stays usable after cancelRequests, because a
 * cleared CompositeSubscription, unlike an unsubscribed one, still accepts new additions.
 */
public class MeModel implements MeContract.IMeModel {
    /** The requests sent so far; clearing it cancels those still running. */
    private final CompositeSubscription requests = new CompositeSubscription();

    @Override
    public void userinfo(final OnHttpObjectCallBack callBack) {
        // The request joins the set as soon as it is subscribed. A cancel issued while it is still
        // running therefore unsubscribes it, and none of the callbacks below fire.
        requests.add(RetrofitUtils.newInstenceHeader("https://api.app.example/saas/app_v1/", "user/info", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""))
                .create(XtxApi.class)
                .userinfo(PrefUtils.getString(GlobalApplication.getContext(), "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MeBean>() {
                    // Nothing to do here, since onNext has already reported success or failure for
                    // the single response.
                    @Override
                    public void onCompleted() { //最后运行

                    }

                    // Turns the failure into a user-facing message. HTTP 500 or 404 give the
                    // server-error text, and any other HTTP status gives the generic failure text.
                    // A refused connection gives the network-off text, and a socket timeout gives
                    // the timeout text. For example, a 503 ends up as the generic failure, not the
                    // server-error text.
                    @Override
                    public void onError(Throwable e) { //只要error,就运行
                        e.printStackTrace();
                        if(e instanceof HttpException){
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if(code==500||code==404){
                                callBack.onFaild("服务器出错");
                            }else {
                                callBack.onFaild("请求失败");
                            }
                        }else if(e instanceof ConnectException){
                            callBack.onFaild("网络断开,请打开网络!");
                        }else if(e instanceof SocketTimeoutException){
                            callBack.onFaild("网络连接超时!!");
                        }else {
                            callBack.onFaild("请求失败");
                        }
                    }
                    @Override
                    public void onNext(MeBean bean) {
                        // Status 0 is the only success. Any other status sends the server's own
                        // msg to onFaild, so an HTTP 200 answer can still end as a failure.
                        if(bean.getStatus()==0){
                            callBack.onSuccessful(bean);
                        }else {
                            callBack.onFaild(bean.getMsg());
                        }
                    }
                }));

    }

    /**
     * Follows the same request path as userinfo against the sign-status endpoint, with the raw
     * ResponseBody as the result type.
     */
    @Override
    public void is_sign(final OnHttpObjectCallBack callBack) {
        requests.add(RetrofitUtils.newInstenceHeader("https://api.app.example/saas/app_v1/", "user/is_sign", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""))
                .create(XtxApi.class)
                .is_sign(PrefUtils.getString(GlobalApplication.getContext(), "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() { //最后运行

                    }

                    @Override
                    public void onError(Throwable e) { //只要error,就运行
                        e.printStackTrace();
                        if(e instanceof HttpException){
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if(code==500||code==404){
                                callBack.onFaild("服务器出错");
                            }else {
                                callBack.onFaild("请求失败");
                            }
                        }else if(e instanceof ConnectException){
                            callBack.onFaild("网络断开,请打开网络!");
                        }else if(e instanceof SocketTimeoutException){
                            callBack.onFaild("网络连接超时!!");
                        }else {
                            callBack.onFaild("请求失败");
                        }
                    }
                    @Override
                    public void onNext(ResponseBody bean) {

                    }
                }));

    }

    /**
     * Follows the same flow as userinfo against the set_sign endpoint; the answer is parsed as
     * TestBean and judged by the same status rule.
     */
    @Override
    public void set_sign(final OnHttpObjectCallBack callBack) {
        requests.add(RetrofitUtils.newInstenceHeader("https://api.app.example/saas/app_v1/", "user/set_sign", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""))
                .create(XtxApi.class)
                .set_sign(PrefUtils.getString(GlobalApplication.getContext(), "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() { //最后运行

                    }

                    @Override
                    public void onError(Throwable e) { //只要error,就运行
                        e.printStackTrace();
                        if(e instanceof HttpException){
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if(code==500||code==404){
                                callBack.onFaild("服务器出错");
                            }else {
                                callBack.onFaild("请求失败");
                            }
                        }else if(e instanceof ConnectException){
                            callBack.onFaild("网络断开,请打开网络!");
                        }else if(e instanceof SocketTimeoutException){
                            callBack.onFaild("网络连接超时!!");
                        }else {
                            callBack.onFaild("请求失败");
                        }
                    }
                    @Override
                    public void onNext(TestBean bean) {
                        if(bean.getStatus()==0){
                            callBack.onSuccessful(bean);
                        }else {
                            callBack.onFaild(bean.getMsg());
                        }
                    }
                }));

    }

    @Override
    public void cancelRequests() {
        // Unsubscribes every request still in flight and empties the set. Answers that have not
        // yet reached the main thread are dropped, so they never call into a destroyed view.
        requests.clear();
    }
}
