/*
 * Runs the account screen's network calls: loading the account, uploading a picture as a Base64
 * JPEG data URI, setting gender and avatar, and binding or unbinding WeChat. Each call reports
 * back through a callback. Each request reads the saved token, builds a Retrofit client from a
 * base URL, endpoint path, timestamp and parameter string, runs on a new thread and delivers its
 * result on the Android main thread. Binding is a chain: bindwx registers on EventBus and starts
 * the WeChat login, then onEvent trades the code for a token, wxDetailLogin fetches the profile,
 * and bind posts it to the backend.
 */
package com.misatia.mpsj.ui.activity.idmanage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.misatia.mpsj.EventBus.WxLoginResult;
import com.misatia.mpsj.api.WxLoginApi;
import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.AllBean;
import com.misatia.mpsj.bean.BindWxBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.bean.UserAccountBean;
import com.misatia.mpsj.bean.WxBean;
import com.misatia.mpsj.bean.WxDetailBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.callback.OnHttpUpDataPicCallBack;
import com.misatia.mpsj.data.AppConst;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IdManageModel implements IdManageContract.IdManageModel {

    /**
     * Set by updataPic from the file path; null when the path is null or empty, or when
     * BitmapFactory cannot decode the file.
     */
    private Bitmap bitmap;
    /**
     * Base64 text of the compressed bitmap, without line breaks; each updataPic call overwrites it
     * before the upload request is built from it.
     */
    private String result;
    /**
     * Callback saved by bindwx and used by each later step of the WeChat chain (onEvent,
     * wxDetailLogin, bind), because those steps start from an EventBus event rather than from a
     * call that passes a callback; a later bindwx call replaces it.
     */
    private OnHttpObjectCallBack callBack;

    /**
     * Fetches the account for the saved token; a bean with status 0 goes to onSuccessful, and any
     * other status sends the bean's message to onFaild.
     */
    @Override
    public void userAccount(final OnHttpObjectCallBack callBack) {
        // The token is read from preferences with an empty default, so with no saved login the
        // request carries an empty access_token; the header builder gets the base URL, endpoint
        // path, current time and the same parameters as a key=value string.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/",
                "user/account",
                TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""))
                .create(XtxApi.class)
                .userAccount(PrefUtils.getString(GlobalApplication.getContext(), "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserAccountBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Every HTTP status error ends in this branch; the 500 case only breaks
                        // out of the switch, so every status reports the same server-error
                        // message.
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 500:
                                    break;
                            }
                            callBack.onFaild("服务器出错");
                        } else if (e instanceof ConnectException) {   //   连接错误
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {   //  连接超时
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("网络请求失败");
                        }
                    }

                    @Override
                    public void onNext(UserAccountBean userAccountBean) {
                        // Status 0 counts as success; any other value carries a server message
                        // that is passed to the failure callback.
                        if (userAccountBean.getStatus() == 0) {
                            callBack.onSuccessful(userAccountBean);
                        } else {
                            callBack.onFaild(userAccountBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Compresses the image at filePath to JPEG, encodes it as Base64 and uploads it as a data URI;
     * if encoding fails, onFaild is called and no request is sent.
     */
    @Override
    public void updataPic(String filePath, final OnHttpUpDataPicCallBack callBack) {
        // A null or empty path leaves bitmap null, so compress throws a NullPointerException and
        // the catch below turns it into the image-processing failure message; an unreadable file
        // ends the same way.
        if (filePath != null && filePath.length() > 0) {
            bitmap = BitmapFactory.decodeFile(filePath);
        } else {
            bitmap = null;
        }
        ByteArrayOutputStream stream = null;
        try {
            /**
             * 转化为base64
             */
            stream = new ByteArrayOutputStream();
            // Quality 100 keeps full JPEG quality, so the Base64 text grows with the photo:
            // 300,000 JPEG bytes become 400,000 characters, at 4 characters per 3 bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            byte[] bytes = stream.toByteArray();
            // NO_WRAP leaves out line breaks, so the text can follow the data-URI prefix directly
            // in a single parameter.
            result = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFaild("图片处理失败");
            // Returning here skips the upload, so an earlier call's result is never sent after a
            // failed encode.
            return;
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so closing it again here leaves the
            // bytes already taken untouched.
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The full data URI appears both in the header parameter string and in the request body.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/",
                "img/push",
                TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&img=data:image/jpeg;base64," + result)
                .create(XtxApi.class)
                .upDataPic(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), "data:image/jpeg;base64," + result)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpDataPic>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 500:
                                    break;
                            }
                            callBack.onFaild("服务器出错");
                        } else if (e instanceof ConnectException) {   //   连接错误
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {   //  连接超时
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("网络请求失败");
                        }
                    }

                    @Override
                    public void onNext(UpDataPic upDataPic) {
                        // Status 0 counts as success; otherwise the server message goes to
                        // onFaild.
                        if (upDataPic.getStatus() == 0) {
                            callBack.onSuccessful(upDataPic);
                        } else {
                            callBack.onFaild(upDataPic.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends the gender string unchanged; success passes the TestBean on, and a non-zero status
     * passes its message.
     */
    @Override
    public void userGender(final String gender, final OnHttpObjectCallBack callBack) {
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/",
                "user/gender",
                TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&gender=" + gender)
                .create(XtxApi.class)
                .userGender(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), gender)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The 500, 404 and default labels share one branch, so every HTTP status
                        // code maps to the server-error message.
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 500:
                                case 404:
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;

                            }
                        } else if (e instanceof ConnectException) {   //   连接错误
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {   //  连接超时
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("网络请求失败");
                        }
                    }

                    @Override
                    public void onNext(TestBean testBean) {
                        if (testBean.getStatus() == 0) {
                            callBack.onSuccessful(testBean);
                        } else {
                            // Concatenating with "" turns a null message into the text "null"
                            // instead of passing null.
                            callBack.onFaild("" + testBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends the avatar value as the url parameter.
     */
    @Override
    public void userAvatar(final String avatar, final OnHttpObjectCallBack callBack) {
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/",
                "user/avatar",
                TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&url=" + avatar)
                .create(XtxApi.class)
                .userAvatar(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), avatar)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 500:
                                case 404:
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;

                            }
                        } else if (e instanceof ConnectException) {   //   连接错误
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {   //  连接超时
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("网络请求失败");
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // No status field is read; any body Retrofit delivers is passed to
                        // onSuccessful as it is.
                        callBack.onSuccessful(responseBody);
                    }
                });
    }

    /**
     * Starts WeChat binding; the result arrives later through onEvent and the chain after it, not
     * through this call.
     */
    @Override
    public void bindwx(OnHttpObjectCallBack callBack) {
        // EventBus rejects registering a subscriber that is already registered, so any earlier
        // registration is dropped first; an exception from that unregister is ignored.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        EventBus.getDefault().register(this);
        GlobalApplication.getInstance().loginWx();
        // Stored after loginWx returns; onEvent, wxDetailLogin and bind all report to this field.
        this.callBack = callBack;
    }

    /**
     * Unlinks WeChat from the account; like bind, it uses the saasapp base path, while the other
     * account calls use saas.
     */
    @Override
    public void nobindwx(final OnHttpCallBack callBack) {
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saasapp/app_v1/",
                "user/relieve_wx",
                TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", ""))
                .create(XtxApi.class)
                .noBind(PrefUtils.getString(GlobalApplication.getContext(), "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AllBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 500:
                                case 404:
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;

                            }
                        } else if (e instanceof ConnectException) {   //   连接错误
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {   //  连接超时
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("网络请求失败");
                        }
                    }

                    @Override
                    public void onNext(AllBean allBean) {
                        // On status 0 both callbacks fire: onSuccessful first, then onFaild with
                        // an unbinding-success text, which the presenter shows through
                        // showErrorMsg.
                        if (allBean.getStatus() == 0) {
                            callBack.onSuccessful();
                            callBack.onFaild("解除绑定成功");
                        } else {
                            callBack.onFaild("" + allBean.getMsg());
                        }

                    }
                });
    }

    /**
     * Receives the WeChat login result posted after loginWx; it unregisters at once, so later
     * events are ignored until bindwx registers again.
     */
    @Subscribe
    public void onEvent(WxLoginResult contentEvent) {
        EventBus.getDefault().unregister(this);


        // Exchanges the login code for an access token and openid, using the app id and credential
        // from AppConst and the authorization_code grant type.
        RetrofitUtils.newInstence("https://api.weixin.qq.com")
                .create(WxLoginApi.class)
                .wxLogin(AppConst.WX_APP_ID, AppConst.WX_SECRET, contentEvent.code, "authorization_code")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WxBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure here ends the chain; no profile fetch or binding follows.
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 500:
                                case 404:
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;

                            }
                        } else if (e instanceof ConnectException) {   //   连接错误
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {   //  连接超时
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("网络请求失败");
                        }
                    }

                    @Override
                    public void onNext(WxBean wxBean) {
                        // The next step uses only the access token and openid from this response.
                        wxDetailLogin(wxBean);
                    }
                });

    }

    /**
     * Fetches the WeChat profile for the token and openid, then passes it to bind; failures go to
     * the stored callback.
     */
    private void wxDetailLogin(WxBean wxBean) {
        RetrofitUtils.newInstence("https://api.weixin.qq.com")
                .create(WxLoginApi.class)
                .wxDetailLogin(wxBean.getAccess_token(), wxBean.getOpenid())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WxDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 500:
                                case 404:
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;

                            }
                        } else if (e instanceof ConnectException) {   //   连接错误
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {   //  连接超时
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("网络请求失败");
                        }
                    }

                    @Override
                    public void onNext(WxDetailBean wxDetailBean) {
                        // The whole profile bean is forwarded; bind reads each field from it.
                        bind(wxDetailBean);
                    }
                });
    }

    /**
     * Posts the WeChat profile fields to the shop backend to link them to the saved token's
     * account.
     */
    private void bind(WxDetailBean wxDetailBean) {
        // onEvent has already unregistered this object; any exception from unregistering again is
        // swallowed, so the binding request still goes out.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        // The parameter string lists the fields in alphabetical key order (city, country,
        // headimgurl, nickname, openid, province, sex, unionid), which is also the order of the
        // userBinding arguments; getSex() is turned into a string with + "" for the call.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saasapp/app_v1/",
                "user/binding",
                TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&city=" + wxDetailBean.getCity() + "&country=" + wxDetailBean.getCountry() + "&headimgurl=" + wxDetailBean.getHeadimgurl() + "&nickname=" + wxDetailBean.getNickname() + "&openid=" + wxDetailBean.getOpenid() + "&province=" + wxDetailBean.getProvince() + "&sex=" + wxDetailBean.getSex() + "&unionid=" + wxDetailBean.getUnionid())
                .create(XtxApi.class)
                .userBinding(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), wxDetailBean.getCity(), wxDetailBean.getCountry(), wxDetailBean.getHeadimgurl(), wxDetailBean.getNickname(), wxDetailBean.getOpenid(), wxDetailBean.getProvince(), wxDetailBean.getSex() + "", wxDetailBean.getUnionid())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BindWxBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 500:
                                case 404:
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;

                            }
                        } else if (e instanceof ConnectException) {   //   连接错误
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {   //  连接超时
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("网络请求失败");
                        }
                    }

                    @Override
                    public void onNext(BindWxBean bindWxBean) {
                        // Status 0 counts as a successful binding; otherwise the server message
                        // goes to onFaild.
                        if (bindWxBean.getStatus() == 0) {
                            callBack.onSuccessful(bindWxBean);
                        } else {
                            callBack.onFaild(bindWxBean.getMsg());
                        }
                    }
                });
    }


}
