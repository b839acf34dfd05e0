/*
 * Loads refund details for one order and goods pair and reports only the refund's status name to
 * the callback. The response is taken as a raw body and parsed by hand with Gson, so field names
 * are read as strings. Failures are split into HTTP, connection, timeout and other cases, each
 * giving one fixed message. The work runs on a new thread and its results are handled on the main
 * thread.
 */
package com.misatia.mpsj.ui.activity.detailsoftherefund;

import android.util.Log;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailSofThereFunModel implements DetailSofThereFundContract.IDetailSofThereFundModel {

    @Override
    public void initRefund(String orderid, String goodsid,final OnHttpObjectCallBack onHttpCallBack) {
        // This query string lists access_token, goodsid, orderid, which is not the order in which
        // refunddetails below takes orderid and goodsid.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "refund/details",
                TimeUtils.getTime(), "access_token="+PrefUtils.getString(GlobalApplication.getContext(),"token","")+"&goodsid="
                        +goodsid+"&orderid="+orderid)
                .create(XtxApi.class)
                .refunddetails(PrefUtils.getString(GlobalApplication.getContext(),"token",""),orderid,goodsid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Each error path calls onFaild once. The checks run from HTTP status
                        // errors to connection refusal to timeout, and anything unmatched falls
                        // back to the server-error text.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            // 500, 404 and any other code all get the same server-error
                            // text.
                            switch (code) {
                                case 500:
                                    onHttpCallBack.onFaild("服务器出错");
                                    break;
                                case 404:
                                    onHttpCallBack.onFaild("服务器出错");
                                    break;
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
                    public void onNext(ResponseBody body) {
                        // Only IOException from reading the body is caught here. A missing status,
                        // data or status_name field, or a body that is not a JSON object, throws
                        // an unchecked exception instead.
                        try {
                            // string() consumes the body stream, so the body can be read only
                            // once.
                            String json = body.string();
                            Log.i("ResponseBody",""+json);
                            JsonObject o = new JsonParser().parse(json).getAsJsonObject();
                            // For example, {"status":0,"data":{"status_name":"X"}} passes the
                            // String "X" to onSuccessful, which is the type the presenter casts
                            // to. {"status":1,"msg":"m"} calls onFaild("m").
                            if (o.get("status").getAsInt() == 0) {
                                onHttpCallBack.onSuccessful(o.getAsJsonObject("data").get("status_name").getAsString());
                            } else {
                                onHttpCallBack.onFaild(o.get("msg").getAsString());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failure to read the body is shown with the same
                            // network-disconnected text as a ConnectException.
                            onHttpCallBack.onFaild("网络断开,请打开网络!");
                        }
                    }
                });
    }
}
