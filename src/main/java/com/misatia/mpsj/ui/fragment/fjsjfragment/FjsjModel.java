/*
 * Performs the two store requests of the screen, a category list and a filtered store list,
 * through a Retrofit client from RetrofitUtils. Each request runs on a new thread and delivers its
 * result on the Android main thread. There a status of 0 goes to onSuccessful, and any other
 * status or error becomes a message for onFaild. Every subscription is added to one
 * CompositeSubscription, so cancelRequests stops those still running.
 */
package com.misatia.mpsj.ui.fragment.fjsjfragment;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.bean.StoreListsBean;
import com.misatia.mpsj.bean.StoreTypeBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FjsjModel implements FjsjContract.IFjsjModel{
    /** The requests sent so far; clearing it cancels those still running. */
    private final CompositeSubscription requests = new CompositeSubscription();

    @Override
    public void storeType(final OnHttpObjectCallBack callBack) {
        // The header client gets the base address, the path, the time from TimeUtils and a
        // parameter string, which is empty here because the call has no parameters.
        requests.add(RetrofitUtils.newInstenceHeader("https://api.storefront.example/saas/app_v1/","store/type", TimeUtils.getTime(),"")
                .create(XtxApi.class)
                .storeType("")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StoreTypeBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // For an HTTP error, codes 500 and 404 give the server-error message and
                        // any other code gives the general failure message. A refused connection
                        // and a timeout each have their own message, and anything else gives the
                        // general failure message.
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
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
                    public void onNext(StoreTypeBean storeTypeBean) {
                        // The reply reached the app but may still report a failure: only status 0
                        // counts as success, and otherwise the server's own message goes to
                        // onFaild.
                        if (storeTypeBean.getStatus() == 0) {
                            callBack.onSuccessful(storeTypeBean);
                        } else {
                            callBack.onFaild(storeTypeBean.getMsg());
                        }
                    }
                }));
    }

    @Override
    public void storeLists(String area, String categoryid, String city, String keyword, String lat, String lng, String province, final OnHttpObjectCallBack callBack) {
        // The parameter string lists the same arguments with keys in alphabetical order and values
        // joined as given. For example, keyword "tea" with all others empty gives
        // "area=&categoryid=&city=&keyword=tea&lat=&lng=&province=".
        requests.add(RetrofitUtils.newInstenceHeader("https://api.storefront.example/saas/app_v1/","store/lists", TimeUtils.getTime(), "area="+area+"&categoryid="+categoryid+"&city="+city+"&keyword="+keyword+"&lat="+lat+"&lng="+lng+"&province="+province)
                .create(XtxApi.class)
                .storeLists(area, categoryid, city, keyword, lat, lng, province)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StoreListsBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Same error mapping as storeType.
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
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
                    public void onNext(StoreListsBean storeListsBean) {
                        // Same status rule as storeType: 0 goes to the callback as success, any
                        // other value goes with its message to onFaild.
                        if (storeListsBean.getStatus() == 0) {
                            callBack.onSuccessful(storeListsBean);
                        } else {
                            callBack.onFaild(storeListsBean.getMsg());
                        }
                    }
                }));
    }

    @Override
    public void cancelRequests() {
        // clear unsubscribes and removes every request, but the composite stays usable, so
        // requests made afterwards still run.
        requests.clear();
    }
}
