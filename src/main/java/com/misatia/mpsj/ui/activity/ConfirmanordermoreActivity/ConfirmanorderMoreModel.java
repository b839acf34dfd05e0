/*
 * Performs the confirm, submit and coupon-count requests for the address-only confirmation flow
 * using Retrofit and RxJava, reporting through callbacks on the Android main thread. Each method
 * builds a query-style parameter string from the stored token and its inputs and takes a
 * timestamp. It gives both, plus an endpoint path, to newInstenceHeader before calling XtxApi with
 * the same values. Error texts differ from ConfirmanorderModel: only HTTP 500 and 404 yield the
 * server-error text. Other HTTP codes, body parse failures and unknown exceptions yield a
 * retry-later message.
 */
package com.misatia.mpsj.ui.activity.ConfirmanordermoreActivity;

import com.google.gson.Gson;
import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.ConfirmanorderMoreBean;
import com.misatia.mpsj.bean.SubmitorderBean;
import com.misatia.mpsj.bean.UsedCouponCountBean;
import com.misatia.mpsj.callback.OnHttpConfirmanOrderMoreCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.callback.OnHttpSubmitOrderCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfirmanorderMoreModel implements ConfirmanorderMoreContract.IConfirmanorderModel {
    @Override
    public void confirmanorder(String address_id, final OnHttpConfirmanOrderMoreCallBack callBack) {
        // goods_id, optionid and total are sent as empty values. For token T and address 12 this
        // gives access_token=T&address_id=12&goods_id=&optionid=&total=, and the call below passes
        // the same three empty strings.
        String md5 = "access_token="+ PrefUtils.getString(GlobalApplication.getContext(),"token","")+"&address_id="+address_id+"&goods_id="+""+"&optionid="+""+"&total=" + "";

        String time = TimeUtils.getTime();
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/confirm", time, md5)
                .create(XtxApi.class)
                .confirmanorders(PrefUtils.getString(GlobalApplication.getContext(),"token",""),address_id,"","","")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConfirmanorderMoreBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            // The status code picks the text. A 500 or 404 reports a server error,
                            // and any other code, such as 403, gets the retry-later message.
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败,请稍后重试");
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            // Any exception type not matched above ends with the retry-later
                            // message rather than the server-error text.
                            callBack.onFaild("请求失败,请稍后重试");
                        }
                    }

                    @Override
                    public void onNext(ConfirmanorderMoreBean confirmanorderBean) {
                        // A body status of 0 is success. Otherwise the server's msg is passed as
                        // the error text.
                        if (confirmanorderBean.getStatus() == 0) {
                            callBack.onSuccessful(confirmanorderBean);
                        } else {
                            callBack.onFaild(confirmanorderBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void submitorder(String address_id, String coupon_id, String dispatch_id, String goods_id, String is_cart, String money, String optionid, String remark, String total, final OnHttpSubmitOrderCallBack callBack) {
        // Uses the same parameter layout as the other submit, including the fixed
        // order_recharge=Android pair that keeps the keys in alphabetical order.
        String md5 = "access_token=" + PrefUtils.getString(GlobalApplication.getContext(),"token","")+"&address_id="+address_id+"&coupon_id="+coupon_id+"&dispatch_id="+dispatch_id+"&goods_id="+goods_id+"&is_cart="+is_cart+"&money="+money+"&optionid="+optionid+"&order_recharge="+"Android"+"&remark="+remark+"&total="+total;
        String time = TimeUtils.getTime();
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/submit", time, md5)
                .create(XtxApi.class)
                .submitorder(PrefUtils.getString(GlobalApplication.getContext(),"token",""),address_id,coupon_id,dispatch_id,goods_id,is_cart+"",money,optionid,"Android",remark,total)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败,请稍后重试");
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("请求失败,请稍后重试");
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {
                            // The body can be read only once, so its text is stored and parsed
                            // twice. It is parsed first as a JSONObject for status, then by the
                            // shared Gson into the bean.
                            String string = responseBody.string();
                            JSONObject jsonObject = new JSONObject(string);
                            // A body without an integer status throws JSONException and ends in
                            // the retry-later message.
                            int status = jsonObject.getInt("status");
                            if (status == 0) {
                                Gson mGson = GlobalApplication.getGson();
                                SubmitorderBean submitorderBean = mGson.fromJson(string, SubmitorderBean.class);
                                callBack.onSuccessful(submitorderBean);
                            } else {
                                // A non-zero status without a msg field also throws JSONException
                                // here.
                                callBack.onFaild(jsonObject.getString("msg"));
                            }
                        } catch (IOException e) {
                            // Read and parse failures here use the retry-later text, not the
                            // server-error text used by ConfirmanorderModel.
                            e.printStackTrace();
                            callBack.onFaild("请求失败,请稍后重试");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onFaild("请求失败,请稍后重试");
                        }

                    }
                });
    }

    @Override
    public void used_coupon_count(String money, String goods_ids, final OnHttpObjectCallBack callBack) {
        // Three keys only, in alphabetical order. For example, token T, goods_ids 5 and money
        // 99.00 give access_token=T&goods_ids=5&money=99.00.
        String md5 = "access_token=" + PrefUtils.getString(GlobalApplication.getContext(),"token","")+"&goods_ids="+goods_ids
                +"&money="+money;

        String time = TimeUtils.getTime();
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/used_coupon_count", time,md5)
                .create(XtxApi.class)
                .used_coupon_count(PrefUtils.getString(GlobalApplication.getContext(),"token",""),goods_ids,money)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UsedCouponCountBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败,请稍后重试");
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("请求失败,请稍后重试");
                        }
                    }

                    @Override
                    public void onNext(UsedCouponCountBean usedCouponCountBean) {
                        if (usedCouponCountBean.getStatus() == 0) {
                            // A count of zero or below is turned into a failure with the
                            // no-coupons message, so success always means at least one usable
                            // coupon.
                            if (usedCouponCountBean.getData() > 0) {
                                callBack.onSuccessful(usedCouponCountBean);
                            } else {
                                callBack.onFaild("暂无可用优惠券");
                            }
                        } else {
                            // A non-zero status forwards the server's own msg instead.
                            callBack.onFaild(usedCouponCountBean.getMsg());
                        }
                    }
                });
    }
}
