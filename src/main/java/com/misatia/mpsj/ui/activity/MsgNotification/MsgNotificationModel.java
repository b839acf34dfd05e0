/*
 * Fetches the message list with Retrofit and RxJava and reports the outcome to an
 * OnHttpMsgCallBack. RetrofitUtils builds the client from a base URL, the "message/lists" path, a
 * time value and a query string carrying the token. The call runs on a new thread, and results
 * come back on the Android main thread, so callbacks can update views directly. A response with
 * status 0 is passed on as success. Any other status, and every error, becomes a failure text.
 */
package com.misatia.mpsj.ui.activity.MsgNotification;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.bean.MsgBean;
import com.misatia.mpsj.callback.OnHttpMsgCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MsgNotificationModel implements MsgNotificationContract.IMsgNotificationModel {

    @Override
    public void initMsg(String token, final OnHttpMsgCallBack onHttpMsgCallBack) {
            RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "message/lists", TimeUtils.getTime(), "access_token=" + token + "")
                    .create(XtxApi.class)
                    .msg(token)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MsgBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                                // Each error is turned into user-facing text. Refused connections
                                // and timeouts get their own messages; any other exception type,
                                // and HTTP codes other than 500 and 404, get the general failure
                                // text.
                                e.printStackTrace();
                                if (e instanceof HttpException) {
                                    HttpException httpException = (HttpException) e;
                                    int code = httpException.code();
                                    // 500 and 404 are reported as server errors. Other HTTP codes
                                    // and other exception types get a general failure message.
                                    if (code == 500 || code == 404) {
                                        onHttpMsgCallBack.onFaild("服务器出错");
                                    } else {
                                        onHttpMsgCallBack.onFaild("请求失败");
                                    }
                                } else if (e instanceof ConnectException) {
                                    onHttpMsgCallBack.onFaild("网络断开,请打开网络!");
                                } else if (e instanceof SocketTimeoutException) {
                                    onHttpMsgCallBack.onFaild("网络连接超时!!");
                                } else {
                                    onHttpMsgCallBack.onFaild("请求失败");
                                }
                        }

                        @Override
                        public void onNext(MsgBean msgBean) {
                            // Status 0 is the only success value. For any other status the
                            // server's msg is passed on; the "" + makes it a String even when
                            // getMsg returns null, which becomes the text "null".
                            if (msgBean.getStatus() == 0) {
                                onHttpMsgCallBack.onSuccessful(msgBean);
                            } else {
                                onHttpMsgCallBack.onFaild("" + msgBean.getMsg());
                            }
                        }
                    });
    }
}
