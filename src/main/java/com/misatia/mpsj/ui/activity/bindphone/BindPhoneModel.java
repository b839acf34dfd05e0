/*
 * Performs the three server calls behind phone binding: sending a verification code, checking
 * whether a phone is registered, and binding account data to a phone. Each call builds a Retrofit
 * instance through RetrofitUtils.newInstenceHeader with a timestamp and a params string, creates
 * XtxApi, runs the request on a new thread and delivers results on the Android main thread. In all
 * three calls, errors map to the same four messages by exception type. Only login reads the reply
 * status and writes preferences; is_register passes its bean through unchanged, and yzm reports
 * nothing on success.
 */
package com.misatia.mpsj.ui.activity.bindphone;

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

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindPhoneModel implements BindPhoneContract.IBindModel {
    /**
     * Only failures reach the listener. onNext ignores the ResponseBody, so a caller gets no
     * callback when the code is sent successfully.
     */
    @Override
    public void yzm(String phone, final OnHttpCallBack listener) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone",""+phone);
        Gson gson = new Gson();
        String json = gson.toJson(params);

        RequestBody body = RequestBody.create(MediaType.parse("text/html;"), json);

        String time = TimeUtils.getTime();
        // params2 holds only the phone key, which matches the single argument passed to api.yzm.
        String params2 = "phone="+phone;
        Retrofit retrofit = RetrofitUtils.newInstenceHeader(
                "https://api.shop.example/saas/app_v1/","open/sendCode",time,params2);
        XtxApi api = retrofit.create(XtxApi.class);
        // The request is sent only when this Observable is subscribed below. It runs on a new
        // thread, and the callbacks run on the main thread.
        Observable<ResponseBody> yzm = api.yzm(phone);
        //订阅观察者
        yzm.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    //完成
                    @Override
                    public void onCompleted() {
                    }

                    //失败
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Every failure produces a message.
                        if (e instanceof HttpException) {     //HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            // The 404 label falls through to default, so 500, 404 and every other
                            // HTTP code give the same text, and only the exception type changes
                            // the message.
                            switch (code) {
                                case 500:
                                    //处理服务器异常
                                    listener.onFaild("服务器出错");
                                    break;
                                case 404:
                                default:
                                    //没找到
                                    listener.onFaild("服务器出错");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            listener.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            listener.onFaild("网络连接超时!!");
                        } else {
                            listener.onFaild("请求失败");
                        }
                    }

                    //返回数据
                    @Override
                    public void onNext(ResponseBody yzmSuccessBean) {
                    }
                });
    }

    /**
     * Sends the phone, code, share code and each WxDetailBean field used below to the binding
     * call. On status 0 it stores the returned session data before onSuccessful.
     */
    @Override
    public void login(String phone, final String code, String sharecode, WxDetailBean wxDetailBean, final OnHttpBindSuccessCallBack listener) {

        String time = TimeUtils.getTime();
        // Keys are joined in alphabetical order: city, code, country, headimgurl, nickname,
        // openid, phone, province, sex, shareCode, unionid. The same values go to api.bindphone in
        // a different argument order, so adding a field means changing both lists.
        String params = "city="+wxDetailBean.getCity()+"&code="+code+"&country="+wxDetailBean.getCountry()+"&headimgurl="+wxDetailBean.getHeadimgurl()
                +"&nickname="+wxDetailBean.getNickname()+"&openid="+wxDetailBean.getOpenid()+"&phone="+phone+"&province="+wxDetailBean.getProvince()
                +"&sex="+wxDetailBean.getSex()+"&shareCode="+sharecode
                +"&unionid="+wxDetailBean.getUnionid();
        Retrofit retrofit = RetrofitUtils.newInstenceHeader(
                "https://api.shop.example/saas/app_v1/","open/binding",time,params);
        XtxApi api = retrofit.create(XtxApi.class);
        // sex is turned into text with "" + to match the other string arguments of api.bindphone.
        Observable<BindSueccess> yzm = api.bindphone(phone,code,wxDetailBean.getOpenid(),sharecode,wxDetailBean.getNickname(),""+wxDetailBean.getSex(),
                wxDetailBean.getProvince(),wxDetailBean.getCity(),wxDetailBean.getCountry(),wxDetailBean.getHeadimgurl(),wxDetailBean.getUnionid());
        //订阅观察者
        yzm.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BindSueccess>() {
                    //完成
                    @Override
                    public void onCompleted() {
                    }

                    //失败
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //HTTP错误
                            HttpException httpException = (HttpException) e;
                            // This local int code hides the String parameter code of login inside
                            // onError, so the verification code cannot be reached here under that
                            // name.
                            int code = httpException.code();
                            switch (code) {
                                case 500:
                                    //处理服务器异常
                                    listener.onFaild("服务器出错");
                                    break;
                                case 404:
                                default:
                                    //没找到
                                    listener.onFaild("服务器出错");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            listener.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            listener.onFaild("网络连接超时!!");
                        } else {
                            listener.onFaild("请求失败");
                        }
                    }

                    //返回数据
                    @Override
                    public void onNext(BindSueccess demoBean) {
                        // Status 0 writes isLogin and five user fields to preferences before
                        // onSuccessful, so MainActivity, opened from toLogin, can read them. Any
                        // other status forwards the server msg, and a null msg becomes the text
                        // "null".
                        if (demoBean.getStatus() == 0) {
                            PrefUtils.putBoolean(GlobalApplication.getContext(),"isLogin",true);
                            PrefUtils.putString(GlobalApplication.getContext(),"token",""+demoBean.getData().getAccess_token());
                            PrefUtils.putString(GlobalApplication.getContext(),"phone",""+demoBean.getData().getPhone());
                            PrefUtils.putString(GlobalApplication.getContext(),"nickname",""+demoBean.getData().getNickname());
                            PrefUtils.putString(GlobalApplication.getContext(),"avatar",""+demoBean.getData().getAvatar());
                            PrefUtils.putString(GlobalApplication.getContext(),"myid",""+demoBean.getData().getId());

                            listener.onSuccessful();
                        } else {
                            listener.onFaild(""+demoBean.getMsg());
                        }
                    }
                });
    }


    @Override
    public void is_register(String phone, final OnHttpObjectCallBack listener) {

        String time = TimeUtils.getTime();
        // As in the other calls, the phone appears both in the params string given to the Retrofit
        // builder and as the argument of api.is_register.
        String params = "phone="+phone;
        Retrofit retrofit = RetrofitUtils.newInstenceHeader(
                "https://api.shop.example/saas/app_v1/","open/is_register",time,params);
        XtxApi api = retrofit.create(XtxApi.class);
        Observable<IsRegisterBean> yzm = api.is_register(phone);
        //订阅观察者
        yzm.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IsRegisterBean>() {
                    //完成
                    @Override
                    public void onCompleted() {
                    }

                    //失败
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            switch (code) {
                                case 500:
                                    //处理服务器异常
                                    listener.onFaild("服务器出错");
                                    break;
                                case 404:
                                default:
                                    //没找到
                                    listener.onFaild("服务器出错");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            listener.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            listener.onFaild("网络连接超时!!");
                        } else {
                            listener.onFaild("请求失败");
                        }
                    }

                    //返回数据
                    @Override
                    public void onNext(IsRegisterBean demoBean) {
                        // The bean is handed over as received, so a reply with a non-zero status
                        // still counts as success at this level.
                        listener.onSuccessful(demoBean);
                    }
                });
    }
}
