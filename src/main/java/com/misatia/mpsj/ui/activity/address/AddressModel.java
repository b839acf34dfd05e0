/*
 * Performs the three address requests with Retrofit and RxJava: fetching the list, marking an
 * address as default, and deleting one. Each call builds a client through
 * RetrofitUtils.newInstenceHeader with the base URL, endpoint path, current time and a parameter
 * string. It then reads the stored token from preferences, runs the request on a new thread and
 * delivers the result on the Android main thread. Transport errors and server responses with a
 * nonzero status both end in onFaild with a message, so callers handle a single failure path.
 */
package com.misatia.mpsj.ui.activity.address;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.DefaultAddressBean;
import com.misatia.mpsj.bean.InitAddressBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpShopCarInfoCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressModel implements AddressContract.IAddressModel {

    @Override
    public void initAddress(final OnHttpShopCarInfoCallBack onHttpObjectCallBack) {
        // The parameter string repeats the request arguments in query form (access_token=<token>).
        // The token falls back to an empty string when none is stored, and the same lookup feeds
        // addressInfo.
        RetrofitUtils.newInstenceHeader("https://api.store.example/saas/app_v1/", "user/address",
                TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "")).create(XtxApi.class).
                addressInfo(PrefUtils.getString(GlobalApplication.getContext(), "token", "")).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<InitAddressBean>() {
                    // Nothing happens on completion; every outcome is reported from onNext or
                    // onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // HTTP 500 or 404 gives the server-error text, and any other HTTP code (a
                        // 401, say) gives the generic failure text. A refused connection gives the
                        // network-off text, a socket timeout the timeout text, and anything else
                        // the generic text.
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                onHttpObjectCallBack.onFaild("服务器出错");
                            } else {
                                onHttpObjectCallBack.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {
                            onHttpObjectCallBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            onHttpObjectCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpObjectCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(InitAddressBean addressBean) {

                        // A parsed body still counts as a failure unless its status is 0; here the
                        // server msg is forwarded as is, even if null.
                        if (addressBean.getStatus() == 0) {
                            onHttpObjectCallBack.onSuccessful(addressBean);
                        } else {
                            onHttpObjectCallBack.onFaild(addressBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void defaultAddress(String id, final OnHttpCallBack onHttpCallBack) {
        // The id is appended after the token in the parameter string, in the same order as it is
        // passed to defaultAddressInfo.
        RetrofitUtils.
                newInstenceHeader("https://api.store.example/saas/app_v1/", "user/default_address",
                        TimeUtils.getTime(),
                        "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "")
                                + "&id=" + id).create(XtxApi.class).
                defaultAddressInfo(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), id).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<DefaultAddressBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same error-to-message mapping as initAddress.
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                onHttpCallBack.onFaild("服务器出错");
                            } else {
                                onHttpCallBack.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {
                            onHttpCallBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            onHttpCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(DefaultAddressBean defaultAddressBean) {

                        // Success carries no data; the "" prefix makes a null msg arrive as the
                        // text "null".
                        if (defaultAddressBean.getStatus() == 0) {
                            onHttpCallBack.onSuccessful();
                        } else {
                            onHttpCallBack.onFaild("" + defaultAddressBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void delAddress(String id, final OnHttpCallBack onHttpCallBack) {


        // Deletion reuses DefaultAddressBean as its response type and builds its parameter string
        // the same way as defaultAddress.
        RetrofitUtils.
                newInstenceHeader("https://api.store.example/saas/app_v1/", "user/del_address",
                        TimeUtils.getTime(),
                        "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "")
                                + "&id=" + id).create(XtxApi.class).
                delAddressInfo(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), id).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<DefaultAddressBean>() {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same mapping of HTTP codes and network exceptions as the other two
                        // requests.
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                onHttpCallBack.onFaild("服务器出错");
                            } else {
                                onHttpCallBack.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {
                            onHttpCallBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            onHttpCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(DefaultAddressBean defaultAddressBean) {

                        // Status 0 is the only success value; anything else forwards the server
                        // message.
                        if (defaultAddressBean.getStatus() == 0) {
                            onHttpCallBack.onSuccessful();
                        } else {
                            onHttpCallBack.onFaild("" + defaultAddressBean.getMsg());
                        }
                    }
                });
    }
}
