/*
 * Looks up express delivery info for a goods id and order id by sending them with the stored token
 * to the order/express action, and reports an ExpressInfoBean or an error message through the
 * callback. The response arrives as a raw ResponseBody. Its text is read once and logged, then
 * parsed as FitBean to check status and msg, and parsed again as ExpressInfoBean only when status
 * is 0. The call runs on a new thread, and the callback is invoked on the Android main thread.
 */
package com.misatia.mpsj.ui.activity.checkthelogistics;

import android.util.Log;

import com.google.gson.Gson;
import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.ExpressInfoBean;
import com.misatia.mpsj.bean.FitBean;
import com.misatia.mpsj.callback.OnHttpExpressInfoCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CheckTheLogIsTicsModel implements CheckTheLogIsTicsContract.ICheckTheLogIsTicsModel {


    @Override
    public void expressInfo(String goodsid, String orderid, OnHttpExpressInfoCallBack onHttpExpressInfoCallBack) {
        String baseUrl = "https://api.mall.example/saas/app_v1/";
        String action = "order/express";
        String time = TimeUtils.getTime();
        // The body string repeats the token, goodsid and orderid that are also passed to
        // orderexpress, and a null id is concatenated as the text "null".
        String postBody = "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&goodsid=" + goodsid + "&orderid=" + orderid;
        Retrofit retrofit = RetrofitUtils.newInstenceHeader(baseUrl, action, time, postBody);
        XtxApi remoteServer = retrofit.create(XtxApi.class);
        String token = PrefUtils.getString(GlobalApplication.getContext(), "token", "");

        remoteServer.orderexpress(token, goodsid, orderid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();

                        if (throwable instanceof HttpException) {  //   HTTP错误
                            HttpException httpException = (HttpException) throwable;
                            int code = httpException.code();
                            // HTTP 500 or 404, a refused connection and a timeout get their own
                            // message; other failures get a general one.
                            if (code == 500 || code == 404) {
                                onHttpExpressInfoCallBack.onFaild("服务器出错");
                            } else {
                                onHttpExpressInfoCallBack.onFaild("请求失败");
                            }
                        } else if (throwable instanceof ConnectException) {
                            onHttpExpressInfoCallBack.onFaild("网络断开,请打开网络!");
                        } else if (throwable instanceof SocketTimeoutException) {
                            onHttpExpressInfoCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpExpressInfoCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        Gson gson = new Gson();

                        // Only an IOException from reading the body is caught here, and Gson parse
                        // errors are not handled in this block.
                        try {
                            // string() consumes the body stream, so the JSON is kept in json and
                            // both Gson parses use that copy instead of reading the body twice.
                            String json = responseBody.string();
                            Log.i("ResponseBody",""+json);
                            // read the status first, then parse the full express info on success
                            FitBean testBean = gson.fromJson(json, FitBean.class);
                            // Example: a body with status 1 and a msg field skips the second parse
                            // and hands that msg to onFaild.
                            if (testBean.getStatus() == 0) {    //请求成功
                                    ExpressInfoBean expressInfoBean = gson.fromJson(json, ExpressInfoBean.class);
                                    onHttpExpressInfoCallBack.onSuccessful(expressInfoBean);

                            } else {     //后台反馈错误
                                onHttpExpressInfoCallBack.onFaild(testBean.getMsg());
                            }
                        } catch (IOException e) {
                            // A read failure is printed and reported to the callback.
                            e.printStackTrace();
                            onHttpExpressInfoCallBack.onFaild("请求失败");
                        }

                    }
                });
    }
}
