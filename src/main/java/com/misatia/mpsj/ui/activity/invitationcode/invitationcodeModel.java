package com.misatia.mpsj.ui.activity.invitationcode;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.InviteCodeBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches the invite code with Retrofit and RxJava, running the request on a new thread and
 * delivering results on the Android main thread. The stored "token" preference is read twice: once
 * as the access_token header for RetrofitUtils and once as the argument to XtxApi.get_invite_code.
 * A response with status 0 goes to callBack.onSuccessful, and any other status or error goes to
 * callBack.onFaild with a message.
 */
public class invitationcodeModel implements invitationcodeContract.invitationcodeModel {
    @Override
    public void get_invite_code(final OnHttpObjectCallBack callBack) {

        // A missing token preference reads as an empty string, which is sent unchanged in both
        // places.
        RetrofitUtils.newInstenceHeader("https://api.shop-service.example/saas/app_v1/", "commission/get_invite_code", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""))
                .create(XtxApi.class)
                .get_invite_code(PrefUtils.getString(GlobalApplication.getContext(), "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InviteCodeBean>() {
                    // Left empty because onNext and onError already call the callback.
                    @Override
                    public void onCompleted() {

                    }

                    // HTTP 500 and 404, connection failures and timeouts get their own
                    // message in callBack.onFaild; any other error gets a general message.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            // For example, a 404 gives "服务器出错", while a 403 gives "请求失败(403)".
                            if (code == 500 || code == 404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败(" + code + ")");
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
                    public void onNext(InviteCodeBean inviteCodeBean) {
                        // Status 0 is the only success value; any other status passes the server's
                        // msg, which becomes the text "null" if it is absent.
                        if (inviteCodeBean.getStatus() == 0) {
                            callBack.onSuccessful(inviteCodeBean);
                        } else {
                            callBack.onFaild("" + inviteCodeBean.getMsg());
                        }
                    }
                });
    }
}
