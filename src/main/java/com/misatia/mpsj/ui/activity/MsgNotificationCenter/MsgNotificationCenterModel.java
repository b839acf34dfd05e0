/*
 * Fetches one page of messages of a given type with Retrofit and RxJava. RetrofitUtils builds the
 * client from a base URL, the "message/news" path, a time value and a query string carrying token,
 * page and type. The call runs on a new thread, and results come back on the main thread, so the
 * view can be updated directly. A response with status 0 is success. Any other status, and every
 * error, is reported as a failure text.
 */
package com.misatia.mpsj.ui.activity.MsgNotificationCenter;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.bean.MsgCenterBean;
import com.misatia.mpsj.callback.OnHttpMsgCenterCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MsgNotificationCenterModel implements MsgNotificationCenterContract.IMsgNotificationModel {

    @Override
    public void initMsg(String token,String page,String type, final OnHttpMsgCenterCallBack onHttpMsgCallBack) {
            // The query string joins token, page and type as text in that order; for example, page
            // "2" and type "sale" give access_token=<token>&page=2&type=sale.
            RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "message/news", TimeUtils.getTime(), "access_token=" + token + "&page=" + page+ "&type=" + type + "")
                    .create(XtxApi.class)
                    .msgList(token,page,type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MsgCenterBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                                // Refused connections and timeouts get fixed messages. Other
                                // errors, and HTTP codes other than 500 and 404, pass the
                                // exception's own message, prefixed with "" so a null message
                                // becomes "null".
                                e.printStackTrace();
                                if (e instanceof HttpException) {
                                    HttpException httpException = (HttpException) e;
                                    int code = httpException.code();
                                    // 500 and 404 are reported as a server error. Other HTTP codes
                                    // and other exception types pass the exception message.
                                    if (code == 500 || code == 404) {
                                        onHttpMsgCallBack.onFaild("服务器出错");
                                    } else {
                                        onHttpMsgCallBack.onFaild("" + e.getMessage());
                                    }
                                } else if (e instanceof ConnectException) {
                                    onHttpMsgCallBack.onFaild("网络断开,请打开网络!");
                                } else if (e instanceof SocketTimeoutException) {
                                    onHttpMsgCallBack.onFaild("网络连接超时!!");
                                } else {
                                    onHttpMsgCallBack.onFaild("" + e.getMessage());
                                }
                        }

                        @Override
                        public void onNext(MsgCenterBean msgBean) {
                            // Status 0 is the only success value. For any other status the
                            // server's msg is handed to onFaild, so the view shows it and steps
                            // its page counter back.
                            if (msgBean.getStatus() == 0) {
                                onHttpMsgCallBack.onSuccessful(msgBean);
                            } else {
                                onHttpMsgCallBack.onFaild("" + msgBean.getMsg());
                            }
                        }
                    });
    }
}
