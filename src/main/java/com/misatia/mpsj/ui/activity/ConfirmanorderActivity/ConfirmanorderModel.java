/*
 * Sends the three order requests of the confirmation screen through Retrofit with RxJava and
 * reports each outcome through a callback. Every method builds a query-style string from the
 * stored token and its arguments, takes the current time, and passes both with an endpoint path to
 * newInstenceHeader. The same values then go into the XtxApi call. The request runs on a new
 * thread and results arrive on the Android main thread. There, transport errors become fixed
 * messages and a body status other than 0 becomes the server's msg.
 */
package com.misatia.mpsj.ui.activity.ConfirmanorderActivity;

import com.google.gson.Gson;
import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.ConfirmanorderBean;
import com.misatia.mpsj.bean.SubmitorderBean;
import com.misatia.mpsj.bean.UsedCouponCountBean;
import com.misatia.mpsj.callback.OnHttpConfirmanOrderCallBack;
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

public class ConfirmanorderModel implements ConfirmanorderContract.IConfirmanorderModel {
    @Override
    public void confirmanorder(String address_id, String total, String goods_id, String optionid, final OnHttpConfirmanOrderCallBack callBack) {
        // Keys are joined in alphabetical order. With token T, address_id 12, goods_id 5, optionid
        // 0 and total 2, the string is access_token=T&address_id=12&goods_id=5&optionid=0&total=2.
        String md5 = "access_token="+ PrefUtils.getString(GlobalApplication.getContext(),"token","")+"&address_id="+address_id+"&goods_id="+goods_id+"&optionid="+optionid+"&total=" + total;

        // Taken once so the same time value goes to the header builder for this request.
        String time = TimeUtils.getTime();
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/confirm", time, md5)
                .create(XtxApi.class)
                .confirmanorder(PrefUtils.getString(GlobalApplication.getContext(),"token",""),address_id,goods_id,optionid,total+"")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConfirmanorderBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions are tested in order. HttpException and any unlisted type both
                        // end in the same server-error text, while a refused connection and a
                        // timeout each get their own message.
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            callBack.onFaild("服务器出错");
                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(ConfirmanorderBean confirmanorderBean) {
                        // Status 0 means success. Any other status forwards the server's msg as
                        // the error, so a reply that arrived normally can still end in onFaild.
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
        // Besides the arguments, the fixed pair order_recharge=Android sits between optionid and
        // remark, which keeps alphabetical order. The API call passes the same Android literal in
        // the matching position.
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
                            callBack.onFaild("服务器出错");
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
                            // string() consumes the body, so the text is kept and reused for both
                            // the JSON check and the Gson mapping.
                            String string = responseBody.string();
                            JSONObject jsonObject = new JSONObject(string);
                            // getInt throws JSONException when status is missing or not a number,
                            // which lands in the catch below as a server error.
                            int status = jsonObject.getInt("status");
                            if (status == 0) {
                                Gson mGson = GlobalApplication.getGson();
                                SubmitorderBean submitorderBean = mGson.fromJson(string, SubmitorderBean.class);
                                callBack.onSuccessful(submitorderBean);
                            } else {
                                // getString also throws JSONException when msg is absent, giving
                                // the same server-error text.
                                callBack.onFaild(jsonObject.getString("msg"));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            callBack.onFaild("服务器出错");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onFaild("服务器出错");
                        }

                    }
                });
    }

    @Override
    public void used_coupon_count(String money, String goods_ids, final OnHttpObjectCallBack callBack) {
        // Uses the key goods_ids, matching this parameter's name, where the confirm and submit
        // strings use goods_id.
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
                            callBack.onFaild("服务器出错");
                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(UsedCouponCountBean usedCouponCountBean) {
                        if (usedCouponCountBean.getStatus() == 0) {
                            // A successful reply with a count of 0 or less is still reported as a
                            // failure with the no-coupons message. The view only hears success
                            // when at least one coupon can be used.
                            if (usedCouponCountBean.getData() > 0) {
                                callBack.onSuccessful(usedCouponCountBean);
                            } else {
                                callBack.onFaild("暂无可用优惠券");
                            }
                        } else {
                            callBack.onFaild(usedCouponCountBean.getMsg());
                        }
                    }
                });
    }
}
