/*
 * Sends the login screen's requests to the shop server and to WeChat, each through run, which
 * works on a new thread and answers on the main thread. Code sign-in posts the phone and code
 * directly. WeChat sign-in takes two steps: loginWx stores the callback, registers on EventBus and
 * asks the app to start WeChat, then onEvent takes the returned code. onEvent trades the code for
 * a token, fetches the user and signs in to the shop server with openid and unionid. A successful
 * sign-in runs save before the callback.
 */
package com.misatia.mpsj.ui.activity.login;

import com.misatia.mpsj.EventBus.WxBindEvent;
import com.misatia.mpsj.EventBus.WxLoginResult;
import com.misatia.mpsj.api.WxLoginApi;
import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.bean.WxDetailBean;
import com.misatia.mpsj.bean.YzmLoginSuccess;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpLoginSuccessCallBack;
import com.misatia.mpsj.callback.OnWxHttpCallBack;
import com.misatia.mpsj.data.AppConst;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Sign-in requests. Status 0 signs in and stores the session in preferences as the bind screens do;
 * status 2 means the account must be completed first (an invite code for a new phone; a phone for a
 * new WeChat user, posted as a WxBindEvent); any other status fails with the server's msg.
 */
public class LoginModel implements LoginContract.ILoginModel {
    private static final String HOST = "https://api.shop.example/saas/app_v1/";
    private OnWxHttpCallBack wxCallBack;

    /**
     * Builds a new client for each call. Callers pass the request's parameters as a query-style
     * body string, for example "phone=" + phone, which goes to newInstenceHeader with the action
     * and the current time.
     */
    private static XtxApi api(String action, String body) {
        return RetrofitUtils.newInstenceHeader(HOST, action, TimeUtils.getTime(), body).create(XtxApi.class);
    }

    @Override
    public void yzm(String phone, OnHttpCallBack<String> callBack) {
        // The body is read as raw text and parsed with Gson. A read or parse error thrown here is
        // caught by run and reported as the generic server-error message.
        run(api("open/sendCode", "phone=" + phone).yzm(phone), body -> {
            TestBean bean = GlobalApplication.getGson().fromJson(body.string(), TestBean.class);
            if (bean.getStatus() == 0) {
                callBack.onSuccessful();
            } else {
                callBack.onFaild(bean.getMsg());
            }
        }, callBack::onFaild);
    }

    @Override
    public void yzmlogin(String phone, String yzm, OnHttpLoginSuccessCallBack callBack) {
        run(api("open/login", "code=" + yzm + "&phone=" + phone).yzmLogin(phone, yzm), bean -> {
            if (bean.getStatus() == 0) {
                save(bean.getData());
                callBack.onSuccessful(bean);
            } else if (bean.getStatus() == 2) {
                callBack.onBind(bean);
            } else {
                callBack.onFaild(bean.getMsg());
            }
        }, callBack::onFaild);
    }

    /** Asks WeChat to sign in; its answer arrives as a WxLoginResult. */
    @Override
    public void loginWx(OnWxHttpCallBack callBack) {
        // Only one WeChat sign-in can wait at a time, because a second call replaces the stored
        // callback. The isRegistered check avoids registering twice, which EventBus rejects.
        wxCallBack = callBack;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        GlobalApplication.getInstance().loginWx();
    }

    @Subscribe
    public void onEvent(WxLoginResult result) {
        // Unregisters first, so each registration delivers one result. The callback is copied to a
        // local so the lambdas below keep this one even if loginWx runs again.
        EventBus.getDefault().unregister(this);
        final OnWxHttpCallBack callBack = wxCallBack;
        // Boolean.TRUE.equals treats a null isSuccess as a failure.
        if (!Boolean.TRUE.equals(result.isSuccess)) {
            callBack.onFaild("微信授权失败");
            return;
        }
        final WxLoginApi wx = RetrofitUtils.newInstence("https://api.weixin.qq.com").create(WxLoginApi.class);
        // A one-element array lets the later flatMap hand the WeChat user to the answer handler,
        // because lambdas can capture only effectively final locals.
        final WxDetailBean[] user = new WxDetailBean[1];
        // Chains three requests. The code is traded for an access token and openid, those fetch
        // the user's details, and the details' openid and unionid sign in to the shop server. An
        // error in any step skips the rest and reaches onFaild.
        run(wx.wxLogin(AppConst.WX_APP_ID, AppConst.WX_SECRET, result.code, "authorization_code")
                .flatMap(token -> wx.wxDetailLogin(token.getAccess_token(), token.getOpenid()))
                .flatMap(detail -> {
                    user[0] = detail;
                    return api("open/wxLogin", "openid=" + detail.getOpenid() + "&unionid=" + detail.getUnionid())
                            .repaiLogin(detail.getOpenid(), detail.getUnionid());
                }), body -> {
            YzmLoginSuccess bean = GlobalApplication.getGson().fromJson(body.string(), YzmLoginSuccess.class);
            if (bean.getStatus() == 0) {
                save(bean.getData());
                callBack.onSuccessful();
            } else if (bean.getStatus() == 2) {
                // On status 2 the callback is not called; whoever listens for WxBindEvent takes
                // over, using the user saved in user[0].
                EventBus.getDefault().post(new WxBindEvent(user[0]));
            } else {
                callBack.onFaild(bean.getMsg());
            }
        }, callBack::onFaild);
    }

    /**
     * Writes isLogin plus five strings under fixed preference keys. The "" + turns each value,
     * including the id, into a string, and a null field is stored as the text "null".
     */
    private static void save(YzmLoginSuccess.DataBean data) {
        PrefUtils.putBoolean(GlobalApplication.getContext(), "isLogin", true);
        PrefUtils.putString(GlobalApplication.getContext(), "token", "" + data.getAccess_token());
        PrefUtils.putString(GlobalApplication.getContext(), "phone", "" + data.getPhone());
        PrefUtils.putString(GlobalApplication.getContext(), "nickname", "" + data.getNickname());
        PrefUtils.putString(GlobalApplication.getContext(), "avatar", "" + data.getAvatar());
        PrefUtils.putString(GlobalApplication.getContext(), "myid", "" + data.getId());
    }

    /**
     * Like Action1 but allowed to throw, so handlers can call body.string() and parse without a
     * try of their own.
     */
    interface Answer<T> {
        void call(T bean) throws Exception;
    }

    /** Every failure is reported, worded by RetrofitUtils.failMessage. */
    private static <T> void run(Observable<T> call, Answer<T> onNext, Action1<String> onFaild) {
        // Subscribes at once and does not keep the subscription. An exception from the handler
        // becomes the generic server-error message, while a network or HTTP error goes through
        // failMessage.
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    try {
                        onNext.call(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFaild.call("服务器出错");
                    }
                }, e -> {
                    e.printStackTrace();
                    onFaild.call(RetrofitUtils.failMessage(e));
                });
    }
}
