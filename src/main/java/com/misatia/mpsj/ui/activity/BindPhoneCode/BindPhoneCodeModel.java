/*
 * Sends the three phone-binding requests through RetrofitUtils and XtxApi. Each request is built
 * from the same base address, an endpoint path, TimeUtils.getTime() and its parameters written out
 * as a key=value string. Every call is subscribed on a new thread and observed on the Android main
 * thread, so the callbacks run where views may be touched. Network failures are mapped to short
 * messages the same way in all three. On a successful bind the login data is written to PrefUtils
 * before the callback fires.
 */
package com.misatia.mpsj.ui.activity.BindPhoneCode;

import com.google.gson.Gson;
import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.BindSueccess;
import com.misatia.mpsj.bean.IsRegisterBean;
import com.misatia.mpsj.bean.WxDetailBean;
import com.misatia.mpsj.callback.OnHttpBindSuccessCallBack;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindPhoneCodeModel implements BindPhoneCodeContract.IBindModel {
    @Override
    public void yzm(String phone,final OnHttpCallBack callBack) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("phone", phone + "");
        Gson gson = new Gson();
        String s = gson.toJson(stringStringHashMap);
        RequestBody.create(MediaType.parse("text/html;"), s);
        // The fourth argument repeats the single phone parameter as phone=<number>, the same value
        // passed to XtxApi.yzm.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "open/sendCode", TimeUtils.getTime(),
                "phone=" + phone).create(XtxApi.class).yzm(phone).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    // HTTP 500 or 404, ConnectException and SocketTimeoutException get their own
                    // message; any other error reaches the callback with a general one.
                    @Override
                    public void onError(Throwable e) {
                        // The stack trace is printed before mapping, so the raw cause stays in the
                        // log even though the user sees only the short text.
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                // Any other HTTP status is appended to the message, so a 403 shows
                                // as 请求失败:403.
                                callBack.onFaild("请求失败:" + code);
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
                    public void onNext(ResponseBody yzmSuccessBean) {

                    }
                });
    }

    @Override
    public void login(String phone, String pwd, String share, WxDetailBean wxDetailBean, final OnHttpBindSuccessCallBack callBack) {
        // The parameter string lists the same values passed to bindphone, with keys in
        // alphabetical order from city to unionid; pwd is sent under the key code and share under
        // shareCode.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "open/binding", TimeUtils.getTime(),
                "city=" + wxDetailBean.getCity() + "&code=" + pwd +
                        "&country=" + wxDetailBean.getCountry() +
                        "&headimgurl=" + wxDetailBean.getHeadimgurl() +
                        "&nickname=" + wxDetailBean.getNickname() +
                        "&openid=" + wxDetailBean.getOpenid() +
                        "&phone=" + phone +
                        "&province=" + wxDetailBean.getProvince() +
                        "&sex=" + wxDetailBean.getSex() +
                        "&shareCode=" + share +
                        "&unionid=" + wxDetailBean.getUnionid())
                .create(XtxApi.class)
                .bindphone(phone, pwd, wxDetailBean.getOpenid(),
                        share, wxDetailBean.getNickname(), wxDetailBean.getSex() + "",
                        wxDetailBean.getProvince(), wxDetailBean.getCity(),
                        wxDetailBean.getCountry(), wxDetailBean.getHeadimgurl(),
                        wxDetailBean.getUnionid())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BindSueccess>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Same mapping as in yzm, so a 404 or 500 gives 服务器出错 and a 403 gives
                        // 请求失败:403.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败:" + code);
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
                    public void onNext(BindSueccess bindSueccess) {
                        // A status of 0 means the bind succeeded; any other status passes the
                        // server's msg to onFaild, and a null msg arrives as the text null.
                        if (bindSueccess.getStatus() == 0) {
                            //绑定手机号成功,保存登录信息
                            PrefUtils.putBoolean(GlobalApplication.getContext(), "isLogin", true);
                            PrefUtils.putString(GlobalApplication.getContext(), "token", bindSueccess.getData().getAccess_token() + "");
                            PrefUtils.putString(GlobalApplication.getContext(), "phone", bindSueccess.getData().getPhone() + "");
                            PrefUtils.putString(GlobalApplication.getContext(), "nickname", bindSueccess.getData().getNickname() + "");
                            PrefUtils.putString(GlobalApplication.getContext(), "avatar", bindSueccess.getData().getAvatar() + "");
                            PrefUtils.putString(GlobalApplication.getContext(), "myid", bindSueccess.getData().getId() + "");
                            callBack.onSuccessful();

                        } else {
                            callBack.onFaild(bindSueccess.getMsg() + "");
                        }
                    }
                });

    }

    /**
     * Asks whether the phone is registered and hands the IsRegisterBean on unchanged, typed as
     * Object, for the presenter to cast back.
     */
    @Override
    public void is_register(String phone, final OnHttpObjectCallBack callBack) {
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "open/is_register", TimeUtils.getTime(),
                "phone=" + phone).create(XtxApi.class).is_register(phone).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IsRegisterBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Same error mapping as the other two requests.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败:" + code);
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
                    public void onNext(IsRegisterBean isRegisterBean) {
                        // The bean is passed on whatever its content; reading it is left to the
                        // view.
                        callBack.onSuccessful(isRegisterBean);
                    }
                });
    }
}
