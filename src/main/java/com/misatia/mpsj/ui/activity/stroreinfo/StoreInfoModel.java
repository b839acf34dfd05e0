/*
 * Runs the two store-details network requests, store info and one page of store reviews, with
 * Retrofit and RxJava. Each method builds a client through RetrofitUtils.newInstenceHeader and
 * calls the matching XtxApi endpoint off the main thread. The outcome is delivered on the main
 * thread to the caller's OnHttpObjectCallBack. A response with status 0 goes to onSuccessful; any
 * other status, and any HTTP or transport error, goes to onFaild with a message.
 */
package com.misatia.mpsj.ui.activity.stroreinfo;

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

/**
 * 类描述：店铺信息
 */
public class StoreInfoModel implements StoreInfoContract.StoreInfoModel {
    /**
     * The client helper gets the base URL, the endpoint path, the current time from TimeUtils and
     * the parameters as a query string, e.g. id 12 gives "id=12". The same id is also passed to
     * storeInfo.
     */
    @Override
    public void initstoreInfo(String id, final OnHttpObjectCallBack callBack) {

        RetrofitUtils.newInstenceHeader(
                "https://api.shop.example/saas/app_v1/",
                "store/info",
                TimeUtils.getTime(),
                "id="+id)
                .create(XtxApi.class)
                .storeInfo(""+id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StoreInfoBean>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            int code = exception.code();
                            if (code == 500|| code==404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            //网络超时
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(StoreInfoBean storeInfoBean) {
                        // Status 0 means success; any other status forwards the server's msg as
                        // the failure message.
                        if (storeInfoBean.getStatus() == 0) {
                            callBack.onSuccessful(storeInfoBean);
                        } else {
                            callBack.onFaild(storeInfoBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void storeComLists(String id, String page, String type, final OnHttpObjectCallBack callBack) {
        // Same setup as initstoreInfo; the parameter string lists id, page and type in that order,
        // e.g. id 12, page "0" and type "new" give "id=12&page=0&type=new".
        RetrofitUtils.newInstenceHeader(
                "https://api.shop.example/saas/app_v1/",
                "store/com_lists",
                TimeUtils.getTime(),
                "id="+id+"&page="+page+"&type="+type)
                .create(XtxApi.class)
                .storeComLists(""+id,page,type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StoreComLists>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {
                        // Same error mapping as the store info request.
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            int code = exception.code();
                            if (code == 500|| code==404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            //网络超时
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(StoreComLists storeComLists) {
                        // Same status rule as the store info request: 0 succeeds, and anything
                        // else fails with the server msg.
                        if (storeComLists.getStatus() == 0) {
                            callBack.onSuccessful(storeComLists);
                        } else {
                            callBack.onFaild(storeComLists.getMsg());
                        }
                    }
                });
    }
}
