/*
 * Performs the goods detail screen's network calls: item details, adding to cart, favoriting, the
 * user's state for an item, finishing an order and share data. Each method with a body builds a
 * Retrofit service through RetrofitUtils.newInstenceHeader from the endpoint path, the current
 * time and the parameters as a query string. It then calls the matching XtxApi method with the
 * same values. Requests run on a new thread, and subscribers run on the Android main thread, where
 * they map the reply onto the caller's callback. Most replies are judged by status, with 0 meaning
 * success.
 */
package com.misatia.mpsj.ui.activity.GoodInfo;

import com.google.gson.Gson;
import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.FavoriteBean;
import com.misatia.mpsj.bean.GoodsInfoBean;
import com.misatia.mpsj.bean.GoodsInfoShareBean;
import com.misatia.mpsj.bean.IsGoodsInfoBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpFavoriteCallBack;
import com.misatia.mpsj.callback.OnHttpGoodsInfoCallBack;
import com.misatia.mpsj.callback.OnHttpIsGoodsInfoCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;
import com.misatia.mpsj.utils.ToastUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Has no fields. The token is read from preferences on every call, so a token saved later is used
 * by the next request.
 */
public class GoodsInfoModel implements GoodInfoContract.IGoodInfoModel {

    /**
     * Loads the details of one goods item. The id is sent under the key goods_id.
     */
    @Override
    public void initInfo(String goodsid, final OnHttpGoodsInfoCallBack callBack) {
        // The expression "" + goodsid turns a null id into the text null, and the concatenation in
        // the query string does the same, so both places carry the same value.
        RetrofitUtils.newInstenceHeader("https://api.shop-backend.example/saas/app_v1/", "shop/info", TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&goods_id=" + goodsid)
                .create(XtxApi.class).goodsInfo(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), "" + goodsid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodsInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // HTTP errors, ConnectException and SocketTimeoutException reach onFaild, each
                    // with a fixed message (server error, network off, timeout). Any other error
                    // reaches onFaild as a server error. The other methods do the same.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) { // http错误
                            HttpException httpException = (HttpException) e;
                            // The case labels add no branch of their own. A 404, a 500 or, say, a
                            // 403 all produce the same server-error text.
                            switch (httpException.code()) {
                                case 404:
                                case 500:
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(GoodsInfoBean goodsInfoBean) {
                        Gson gson = new Gson();
                        // This reply is not checked for status. Any parsed GoodsInfoBean goes to
                        // onSuccessful.
                        callBack.onSuccessful(goodsInfoBean);
                    }
                });
    }

    /**
     * Adds a quantity of one goods option to the cart.
     */
    @Override
    public void addshopcar(String total, String goods_id, String optionid, String access_token, final OnHttpCallBack callBack) {
        // This call uses the access_token argument rather than preferences, so the caller decides
        // which token is sent. The query keys are alphabetical (access_token, goods_id, optionid,
        // total), while the argument order of shopcaradd is set by XtxApi.
        RetrofitUtils.newInstenceHeader("https://api.shop-backend.example/saas/app_v1/", "user/add_cart", TimeUtils.getTime(),
                "access_token=" + access_token + "&goods_id=" + goods_id + "&optionid=" + optionid + "&total=" + total)
                .create(XtxApi.class).shopcaradd("" + total, goods_id, optionid, access_token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) { // http错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 404:
                                case 500:
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(TestBean testBean) {
                        // On status 0, a confirmation toast is shown here on the main thread
                        // before the callback runs, so it appears even if the callback does
                        // nothing. For example, status 1 skips the toast and sends msg to onFaild.
                        if (testBean.getStatus() == 0) {
                            ToastUtils.showToast(GlobalApplication.getContext(), "已成功添加到购物车");
                            callBack.onSuccessful();
                        } else {
                            callBack.onFaild(testBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Adds or removes a favorite for the given goods ids, depending on type.
     */
    @Override
    public void favorite(String goods_ids, String type, final OnHttpFavoriteCallBack callBack) {
        // This repeats FavoriteModel.favorite: same endpoint, query string, error mapping and
        // status rule. A change to the favorite request has to be made in both classes.
        RetrofitUtils.newInstenceHeader("https://api.shop-backend.example/saas/app_v1/", "user/favorite", TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&goods_ids=" + goods_ids + "&type=" + type)
                .create(XtxApi.class).favorite("" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""), goods_ids, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FavoriteBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) { // http错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 404:
                                case 500:
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(FavoriteBean favoriteBean) {
                        // Status 0 passes the bean on, and any other status sends its msg to
                        // onFaild.
                        if (favoriteBean.getStatus() == 0) {
                            callBack.onSuccessful(favoriteBean);
                        } else {
                            callBack.onFaild(favoriteBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Loads the user's state for one goods item.
     */
    @Override
    public void isgoodsInfo(String goods_ids, final OnHttpIsGoodsInfoCallBack callBack) {
        // The parameter goods_ids is sent under the key goods_id in this string and is passed as
        // the API call's second argument. The API returns the raw body rather than a bean, so
        // parsing happens in onNext.
        RetrofitUtils.newInstenceHeader("https://api.shop-backend.example/saas/app_v1/", "user/goodsInfo", TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&goods_id=" + goods_ids)
                .create(XtxApi.class)
                .isgoodsInfo("" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""), goods_ids)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) { // http错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 404:
                                case 500:
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Reading the body consumes it, so it is read once into a String. An
                            // IOException while reading is printed and reported to onFaild.
                            String response = responseBody.string();
                            Gson gson = new Gson();
                            // Gson maps the body text onto IsGoodsInfoBean, and then the usual
                            // rule applies: status 0 goes to onSuccessful, and anything else sends
                            // its msg to onFaild.
                            IsGoodsInfoBean isGoodsInfoBean = gson.fromJson(response, IsGoodsInfoBean.class);
                            if (isGoodsInfoBean.getStatus() == 0) {
                                callBack.onSuccessful(isGoodsInfoBean);
                            } else {
                                callBack.onFaild(isGoodsInfoBean.getMsg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A read failure gives the same server-error text as an HTTP failure,
                            // so the view cannot tell the two apart.
                            callBack.onFaild("服务器出错");
                        }

                    }
                });
    }

    /**
     * Marks an order as finished.
     */
    @Override
    public void orderFinish(String orderid, final OnHttpCallBack onHttpCallBack) {
        // The keys access_token and orderid form the query string, and orderid is also the second
        // argument to orderFinish.
        RetrofitUtils.newInstenceHeader("https://api.shop-backend.example/saas/app_v1/", "order/finish", TimeUtils.getTime()
                , "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&orderid=" + orderid)
                .create(XtxApi.class)
                .orderFinish("" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""), orderid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) { // http错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 404:
                                case 500:
                                default:
                                    onHttpCallBack.onFaild("服务器出错");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            onHttpCallBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            onHttpCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpCallBack.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(TestBean testBean) {

                    }
                });
    }

    @Override
    public void orderStatus(String orderid, final OnHttpCallBack onHttpCallBack) {

    }

    /**
     * Loads the share data for one goods item and hands it to an Object-typed callback.
     */
    @Override
    public void userShareGoods(String id, final OnHttpObjectCallBack callBack) {

        // The id is sent under the key goods_id, and the token is read from preferences, as in the
        // other calls.
        RetrofitUtils.newInstenceHeader("https://api.shop-backend.example/saas/app_v1/", "shop/share_goods", TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&goods_id=" + id)
                .create(XtxApi.class).userShareGoods(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodsInfoShareBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) { // http错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                // Only 500 is labelled, but every HTTP status reaches the default
                                // branch and its server-error text.
                                case 500:
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(GoodsInfoShareBean goodsInfoShareBean) {
                        // The bean is passed as a plain Object, and GoodInfoPresenter casts it
                        // back to GoodsInfoShareBean.
                        if (goodsInfoShareBean.getStatus() == 0) {
                            callBack.onSuccessful(goodsInfoShareBean);
                        }
                    }
                });
    }
}
