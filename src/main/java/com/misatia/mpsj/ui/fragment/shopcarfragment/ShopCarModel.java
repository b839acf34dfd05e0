/*
 * Sends the shopping-cart screen's five server requests: cart list, address, favourite, delete
 * from cart and submit cart. Each method builds its Retrofit service the same way, runs the call
 * on a new thread, observes it on the Android main thread and adds the subscription to requests,
 * so cancelRequests stops any answer still pending. Results are judged twice: a transport or HTTP
 * failure is mapped to a fixed message in onError, and a received body counts as success only when
 * its status is 0; otherwise its msg goes to onFaild. No method waits for another, so the caller
 * decides the order.
 */
package com.misatia.mpsj.ui.fragment.shopcarfragment;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.DelShopcar;
import com.misatia.mpsj.bean.FavoriteBean;
import com.misatia.mpsj.bean.InitAddressBean;
import com.misatia.mpsj.bean.ShopCarListBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpFavoriteCallBack;
import com.misatia.mpsj.callback.OnHttpShopCarCallBack;
import com.misatia.mpsj.callback.OnHttpShopCarInfoCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps no state besides requests; the token is read from preferences at each call, so a changed
 * token takes effect on the next request.
 */
public class ShopCarModel implements ShopCarContract.IShopCarModel {
    /** The requests sent so far; clearing it cancels those still running. */
    private final CompositeSubscription requests = new CompositeSubscription();


    /**
     * Asks for the current cart contents; the answer reaches OnHttpShopCarCallBack either as a
     * ShopCarListBean or as an error message.
     */
    @Override
    public void initShopCar(final OnHttpShopCarCallBack onHttpShopCarCallBack) {
        // Only the token is sent for the cart list, so the body string handed to the header helper
        // holds access_token alone.
        String path = "user/cartList";
        String time = TimeUtils.getTime();
        String httpbody = "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "");
        // The header helper receives the path, the request time and the body string, which repeats
        // the token given to the service call below.
        Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.mall.example/saas/app_v1/", path, time, httpbody);
        XtxApi httpservice = retrofit.create(XtxApi.class);
        // subscribeOn runs the HTTP call on a fresh thread, observeOn moves every callback to the
        // main thread, and the returned Subscription goes into requests for cancelRequests.
        requests.add(httpservice.shoplist(PrefUtils.getString(GlobalApplication.getContext(), "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShopCarListBean>() {
                    // Nothing happens on completion because the result has already been reported
                    // in onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // HTTP statuses are checked before network errors: 500 and 404 give the
                        // same message, and any other status gives the general failure text.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            int code = exception.code();
                            switch (code) {
                                case 500:
                                    onHttpShopCarCallBack.onFaild("服务器出错");
                                    break;
                                case 404:
                                    onHttpShopCarCallBack.onFaild("服务器出错");
                                    break;
                                default:
                                    onHttpShopCarCallBack.onFaild("请求失败");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            onHttpShopCarCallBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            onHttpShopCarCallBack.onFaild("网络连接超时!!");
                        } else {
                            // Every other error reuses the general failure message that unlisted
                            // HTTP statuses also get, unlike NewFragmentModel, which has a
                            // separate message here.
                            onHttpShopCarCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(ShopCarListBean shopCarListBean) {
                        // A parsed body still fails unless status is 0; in that case the server's
                        // msg becomes the error text, so an HTTP 200 answer can reach onFaild.
                        if (shopCarListBean.getStatus() == 0) {
                            onHttpShopCarCallBack.onSuccessful(shopCarListBean);
                        } else {
                            onHttpShopCarCallBack.onFaild(shopCarListBean.getMsg());
                        }
                    }
                }));
    }

    @Override
    public void initAddress(final OnHttpShopCarInfoCallBack onHttpShopCarInfoCallBack) {
        // Same flow as initShopCar against the address endpoint; the result goes out through
        // OnHttpShopCarInfoCallBack.
        String path = "user/address";
        String time = TimeUtils.getTime();
        String httpbody = "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "");
        Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.mall.example/saas/app_v1/", path, time, httpbody);
        XtxApi httpservice = retrofit.create(XtxApi.class);
        requests.add(httpservice.addressInfo(PrefUtils.getString(GlobalApplication.getContext(), "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InitAddressBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Same mapping as the cart list: 500 and 404 share one message, other
                        // statuses and unknown errors share the general one, and a lost connection
                        // and a timeout each have their own.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            int code = exception.code();
                            switch (code) {
                                case 500:
                                    onHttpShopCarInfoCallBack.onFaild("服务器出错");
                                    break;
                                case 404:
                                    onHttpShopCarInfoCallBack.onFaild("服务器出错");
                                    break;
                                default:
                                    onHttpShopCarInfoCallBack.onFaild("请求失败");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            onHttpShopCarInfoCallBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            onHttpShopCarInfoCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpShopCarInfoCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(InitAddressBean initAddressBean) {
                        // Status 0 delivers the address bean; any other status sends its msg to
                        // onFaild.
                        if (initAddressBean.getStatus() == 0) {
                            onHttpShopCarInfoCallBack.onSuccessful(initAddressBean);
                        } else {
                            onHttpShopCarInfoCallBack.onFaild(initAddressBean.getMsg());
                        }
                    }
                }));
    }

    @Override
    public void favorite(String goods_ids, String type, final OnHttpFavoriteCallBack onHttpFavoriteCallBack) {
        String path = "user/favorite";
        String time = TimeUtils.getTime();
        // goods_ids and type are passed through unchanged; the body string puts them after the
        // token, goods_ids first and then type.
        String httpbody = "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&goods_ids=" + goods_ids + "&type=" + type;
        Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.mall.example/saas/app_v1/", path, time, httpbody);
        XtxApi httpservice = retrofit.create(XtxApi.class);
        // The service call receives the token, goods_ids and type in that order, matching the body
        // string above.
        requests.add(httpservice.favorite(PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "", goods_ids, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FavoriteBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // As in the other methods, a 500 or 404 reply gives one message, and an
                        // unlisted status such as 403 gives the general failure text.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            int code = exception.code();
                            switch (code) {
                                case 500:
                                    onHttpFavoriteCallBack.onFaild("服务器出错");
                                    break;
                                case 404:
                                    onHttpFavoriteCallBack.onFaild("服务器出错");
                                    break;
                                default:
                                    onHttpFavoriteCallBack.onFaild("请求失败");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            onHttpFavoriteCallBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            onHttpFavoriteCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpFavoriteCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(FavoriteBean favoriteBean) {
                        if (favoriteBean.getStatus() == 0) {
                            // Success hands the whole FavoriteBean to OnHttpFavoriteCallBack;
                            // failure sends the server's msg.
                            onHttpFavoriteCallBack.onSuccessful(favoriteBean);
                        } else {
                            onHttpFavoriteCallBack.onFaild(favoriteBean.getMsg());
                        }
                    }
                }));
    }

    @Override
    public void delCart(String id, final OnHttpCallBack onHttpCallBack) {
        String path = "user/del_cart";
        String time = TimeUtils.getTime();
        // The id string is sent as the ids parameter in both the body string and the service call
        // without change, so its format is whatever the caller built.
        String httpbody = "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&ids=" + id;
        Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.mall.example/saas/app_v1/", path, time, httpbody);
        XtxApi httpservice = retrofit.create(XtxApi.class);
        requests.add(httpservice.del_cart(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DelShopcar>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            int code = exception.code();
                            switch (code) {
                                case 500:
                                    onHttpCallBack.onFaild("服务器出错");
                                    break;
                                case 404:
                                    onHttpCallBack.onFaild("服务器出错");
                                    break;
                                default:
                                    onHttpCallBack.onFaild("请求失败");
                                    break;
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
                    public void onNext(DelShopcar responseBody) {
                        if (responseBody.getStatus() == 0) {
                            // status 0 only calls the argument-less onSuccessful, so nothing from
                            // the DelShopcar body is used beyond status and msg.
                            onHttpCallBack.onSuccessful();
                        } else {
                            onHttpCallBack.onFaild(responseBody.getMsg());
                        }
                    }
                }));
    }

    @Override
    public void submitCart(String id, final OnHttpCallBack onHttpCallBack) {
        // Submit maps id to ids the same way delCart does, against the submit endpoint, and reads
        // the answer as TestBean.
        String path = "user/submit_cart";
        String time = TimeUtils.getTime();
        String httpbody = "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&ids=" + id;
        Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.mall.example/saas/app_v1/", path, time, httpbody);
        XtxApi httpservice = retrofit.create(XtxApi.class);
        requests.add(httpservice.submitcart(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The same mapping is written out in each of the five request methods, so
                        // changing a message means changing all five copies.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            int code = exception.code();
                            switch (code) {
                                case 500:
                                    onHttpCallBack.onFaild("服务器出错");
                                    break;
                                case 404:
                                    onHttpCallBack.onFaild("服务器出错");
                                    break;
                                default:
                                    onHttpCallBack.onFaild("请求失败");
                                    break;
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
                    public void onNext(TestBean responseBody) {
                        if (responseBody.getStatus() == 0) {
                            // As in delCart, only status and msg are read, and success carries no
                            // data.
                            onHttpCallBack.onSuccessful();
                        } else {
                            onHttpCallBack.onFaild(responseBody.getMsg());
                        }
                    }
                }));
    }

    @Override
    public void cancelRequests() {
        // clear, unlike unsubscribe, leaves the composite open, so a request made after
        // cancelRequests is still added and runs.
        requests.clear();
    }
}
