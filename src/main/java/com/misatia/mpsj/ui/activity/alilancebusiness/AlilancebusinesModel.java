/*
 * Performs the two network calls of the shop-application screen: submitting the application form
 * and uploading a picture. Each call builds an XtxApi client through
 * RetrofitUtils.newInstenceHeader from the base address, the endpoint path, a timestamp and a
 * parameter string that repeats the request values. It then runs the request on a new thread and
 * delivers the outcome on the Android main thread. In both, a body status of 0 is success, any
 * other status hands the server's msg to onFaild, and transport errors become fixed user messages.
 * updataPic first turns the image file into a Base64 JPEG string, which it sends as a data URI.
 */
package com.misatia.mpsj.ui.activity.alilancebusiness;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.PullApplyShopBean;
import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.callback.OnHttpUpDataPicCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlilancebusinesModel implements AlilancebusinessContract.IAlilancebusinessModel {
    private static final String BASE_URL_TWO = "https://api.shopapp.example/saas/app_v1/";

    /**
     * Both fields are overwritten at the start of each updataPic call and read later in that same
     * call.
     */
    private Bitmap bitmap;
    private String result;

    @Override
    public void pull_apply_shop(String cardNo, String mobile, String name, String paymoneyimage, final OnHttpObjectCallBack callBack) {
        // The header helper gets the path, the time and the raw values joined as
        // access_token=<token>&cardNo=...&mobile=...&name=...&paymoneyimage=...; the token is read
        // from the preference key token and defaults to an empty string when none is stored.
        XtxApi xtxApi = RetrofitUtils.newInstenceHeader(BASE_URL_TWO, "commission/pull_apply_shop", TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "")+"&cardNo="+cardNo+
                        "&mobile="+mobile+"&name="+name+"&paymoneyimage="+paymoneyimage).create(XtxApi.class);
        // subscribeOn(newThread) runs the request off the UI thread, and observeOn(mainThread)
        // delivers onNext and onError on the main thread, so callbacks may update views directly.
        xtxApi.pull_apply_shop(PrefUtils.getString(GlobalApplication.getContext(), "token", ""),cardNo,mobile,name,paymoneyimage)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PullApplyShopBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            //  HTTP错误
                            HttpException httpException = (HttpException) e;

                            int code = httpException.code();

                            // Every HTTP status, and any exception type other than the two below,
                            // is reported as a server error.
                            switch (code) {
                                case 500:
                                case 404:
                                    callBack.onFaild("服务器出错");
                                    break;
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            //  连接错误
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            //  网络超时
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(PullApplyShopBean pullApplyShopBean) {
                        // Status 0 in the body means the application was accepted; any other value
                        // is a refusal whose msg is shown, even though the HTTP call itself
                        // succeeded.
                        if (pullApplyShopBean.getStatus()==0) {
                            callBack.onSuccessful(pullApplyShopBean);
                        }else {
                            callBack.onFaild(pullApplyShopBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void updataPic(String path, final OnHttpUpDataPicCallBack callBack) {
        // A null or empty path leaves bitmap null, as does a file BitmapFactory cannot decode;
        // compress then throws a NullPointerException, which the catch below reports as an
        // image-processing failure, and no request is sent.
        if (path!=null&&path.length()>0){
            bitmap = BitmapFactory.decodeFile(path);
        } else {
            bitmap = null;
        }
        ByteArrayOutputStream out =null;
        try {
            out = new ByteArrayOutputStream();
            // Quality 100 keeps the JPEG at full quality; NO_WRAP keeps line breaks out of the
            // Base64 text so it fits in a single parameter.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            byte[] imgBytes = out.toByteArray();
            result = Base64.encodeToString(imgBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFaild("图片处理失败");
            // Returning here stops the upload; the finally block still runs before the method
            // exits.
            return;
        } finally {
            // Closing a ByteArrayOutputStream a second time has no effect, so this block only
            // matters when the try stopped before its own close.
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The image is sent as a data URI, data:image/jpeg;base64, followed by the encoded bytes,
        // and the same string follows access_token in the header parameters.
        XtxApi xtxApi = RetrofitUtils.newInstenceHeader(BASE_URL_TWO, "img/push", TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "")+"&img=data:image/jpeg;base64,"+result).create(XtxApi.class);
        xtxApi.upDataPic(PrefUtils.getString(GlobalApplication.getContext(), "token", ""),"data:image/jpeg;base64,"+result)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpDataPic>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            //  HTTP错误
                            HttpException httpException = (HttpException) e;

                            int code = httpException.code();

                            // Every HTTP status is reported as a server error, as are connection
                            // loss and timeouts below.
                            switch (code) {
                                case 500:
                                    callBack.onFaild("服务器出错");
                                    break;
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {
                            //  连接错误
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            //  网络超时
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("服务器出错");
                        }
                    }

                    @Override
                    public void onNext(UpDataPic upDataPic) {
                        // As with the application request, status 0 passes the whole UpDataPic on,
                        // and any other status turns the server's msg into the failure text.
                        if (upDataPic.getStatus()==0) {
                            callBack.onSuccessful(upDataPic);
                        }else {
                            callBack.onFaild(upDataPic.getMsg());
                        }
                    }
                });
    }
}
