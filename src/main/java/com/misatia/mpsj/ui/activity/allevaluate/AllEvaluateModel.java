/*
 * Fetches a store's details and one page of its reviews from the shop service, and hands each
 * result or an error message to an OnHttpObjectCallBack. Both methods build a Retrofit client
 * through RetrofitUtils.newInstenceHeader, passing the endpoint path, the current time and the
 * request parameters as one string, then call the matching XtxApi method. The request runs on a
 * new thread, and the subscriber's callbacks are delivered on the Android main thread, so callers
 * may touch views inside the callback. A response counts as success only when its status is 0; any
 * other status sends the server's msg to onFaild.
 */
package com.misatia.mpsj.ui.activity.allevaluate;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.bean.StoreComLists;
import com.misatia.mpsj.bean.StoreInfoBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllEvaluateModel implements AllEvaluateContract.IAllEvaluateModel {

    /**
     * Requests store/info for one store id. The id appears twice, once in the parameter string
     * given to newInstenceHeader and once as the storeInfo argument, and a change to one is not
     * applied to the other.
     */
    @Override
    public void initstoreInfo(String id, final OnHttpObjectCallBack callBack) {
        RetrofitUtils.newInstenceHeader("https://api.shop-service.example/saas/app_v1/", "store/info", TimeUtils.getTime(), "id=" + id)
                .create(XtxApi.class)
                .storeInfo("" + id
                )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StoreInfoBean>() {

                    // Nothing happens on completion; every outcome is reported from onNext or
                    // onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // 500 and 404, connect failures and timeouts get their own messages. Every
                        // other error reaches the callback with a general message.
                        if(e instanceof HttpException) {     //  HTTP错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 500:
                                case 404:
                                    callBack.onFaild("服务器出错");
                                    break;
                                default:
                                    callBack.onFaild("请求失败");
                                    break;
                            }
                        }else if(e instanceof ConnectException) {   // 断网
                            callBack.onFaild("网络断开,请打开网络!");

                        }else if(e instanceof SocketTimeoutException||e instanceof SocketTimeoutException){    // 连接超时
                            callBack.onFaild("网络连接超时!!");
                        }else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    // A response that reaches onNext can still fail here: only status 0 delivers
                    // the bean, and status 1, for example, sends the body's msg text to onFaild
                    // instead.
                    @Override
                    public void onNext(StoreInfoBean storeInfoBean) {
                        if (storeInfoBean.getStatus()==0){
                            callBack.onSuccessful(storeInfoBean);

                        }else {
                            callBack.onFaild(storeInfoBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Requests one page of a store's reviews from store/com_lists. The parameter string joins the
     * values with keys in the order id, page, type, so id "7", page "1" and type "2" give
     * "id=7&page=1&type=2". Page and type are passed on as strings with no checks, so empty or
     * non-numeric values reach the server as given.
     */
    @Override
    public void storeComLists(String id, String page, String type, final OnHttpObjectCallBack callBack) {
        RetrofitUtils.newInstenceHeader("https://api.shop-service.example/saas/app_v1/", "store/com_lists", TimeUtils.getTime(), "id=" + id+ "&page=" + page+ "&type=" + type)
                .create(XtxApi.class)
                .storeComLists("" + id
                        ,page
                        ,type
                )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StoreComLists>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // This uses the same error mapping as initstoreInfo: 500/404, connect
                        // failures and timeouts get their own messages, and all else a general one.
                        if(e instanceof HttpException) {     //  HTTP错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 500:
                                case 404:
                                    callBack.onFaild("服务器出错");
                                    break;
                                default:
                                    callBack.onFaild("请求失败");
                                    break;
                            }
                        }else if(e instanceof ConnectException) {   // 断网
                            callBack.onFaild("网络断开,请打开网络!");

                        }else if(e instanceof SocketTimeoutException||e instanceof SocketTimeoutException){    // 连接超时
                            callBack.onFaild("网络连接超时!!");
                        }else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    // Uses the same status rule as store info: only status 0 hands the
                    // StoreComLists to onSuccessful.
                    @Override
                    public void onNext(StoreComLists storeComLists) {
                        if (storeComLists.getStatus()==0){
                            callBack.onSuccessful(storeComLists);

                        }else {
                            callBack.onFaild(storeComLists.getMsg());
                        }
                    }
                });
    }
}
