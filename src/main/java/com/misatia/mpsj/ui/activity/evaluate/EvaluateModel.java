/*
 * Uploads a photo for a review and submits the review itself, each as one Retrofit request run
 * through RxJava. updataPic decodes the image file into a Bitmap, re-encodes it as JPEG, turns the
 * bytes into Base64 text and posts that text as a data URI; submit posts the review fields as
 * given. Both requests run on a new thread and report back on the Android main thread. There a
 * body status of 0 goes to onSuccessful, while any other status or any error goes to onFaild with
 * a message. The bitmap and the Base64 text live in instance fields that updataPic sets before it
 * sends.
 */
package com.misatia.mpsj.ui.activity.evaluate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.SubmitSayBean;
import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpUpDataPicCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EvaluateModel implements EvaluateContract.IEvaluateModel {
    /**
     * Last decoded photo; each updataPic call sets it again, to null when the path was empty or
     * did not decode.
     */
    private Bitmap bitmap;
    /**
     * Base64 text of the last JPEG encoding, read when the upload request is built.
     */
    private String result;

    @Override
    public void updataPic(String photo, OnHttpUpDataPicCallBack callBack) {
        // A null or empty path, or a file that does not decode, reports a failure.
        if (photo != null && photo.length() > 0) {
            bitmap = BitmapFactory.decodeFile(photo);
        } else {
            bitmap = null;
        }
        if (bitmap == null) {
            callBack.onFaild("图片读取失败!");
            return;
        }
        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting, so the re-encoding loses as little
                // detail as the format allows.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                // NO_WRAP leaves out line breaks, so the whole text fits in one form value after
                // the data-URI prefix; for example a result of "abc" is sent as
                // "data:image/jpeg;base64,abc".
                result = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            } catch (Exception e) {

            } finally {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The helper receives the endpoint path, the current time from TimeUtils and the same
        // parameters joined as key=value pairs with &; the token is read from preferences and
        // defaults to an empty string when none is stored.
        Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "img/push", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&img=data:image/jpeg;base64," + result);
        XtxApi service = retrofit.create(XtxApi.class);
        // The token and the data URI also go to the service as separate arguments; subscribeOn
        // runs the request on a new thread and observeOn delivers every callback on the main
        // thread, so callBack may update views.
        service.upDataPic(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), "data:image/jpeg;base64," + result)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpDataPic>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Every error reaches the callback with a message.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            switch (exception.code()) {
                                case 500:

                                    break;
                                default:
                                    break;
                            }
                            // Any HTTP error status, 500 or another, ends with the same
                            // server-error message.
                            callBack.onFaild("服务器错误!");
                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("上传失败!");
                        }
                    }

                    @Override
                    public void onNext(UpDataPic upDataPic) {
                        // A status of 0 in the body means success and passes the whole UpDataPic
                        // on; any other value forwards the server's own message.
                        if (upDataPic.getStatus() == 0) {
                            callBack.onSuccessful(upDataPic);
                        } else {
                            callBack.onFaild(upDataPic.getMsg());
                        }
                    }
                });
    }

    @Override
    public void submit(String anonymous, String content, String goodsid, String images, String level, String orderid, OnHttpCallBack callBack) {
        // The key=value string lists the form fields after access_token in alphabetical order,
        // e.g. anonymous=1&content=... through orderid; each value is joined exactly as the caller
        // passed it.
        Retrofit retrofit = RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "order/comment", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&anonymous=" + anonymous + "&content=" + content + "&goodsid=" + goodsid + "&images=" + images + "&level=" + level + "&orderid=" + orderid);
        XtxApi service = retrofit.create(XtxApi.class);
        // Threading is the same as for the upload: the request runs on a new thread and results
        // come back on the main thread.
        service.ordercomment(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), anonymous, content, goodsid, images, level, orderid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SubmitSayBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Every error reaches the callback with a message.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            switch (exception.code()) {
                                case 500:

                                    break;
                                default:
                                    break;
                            }
                            // As in the upload, every HTTP status shares one message.
                            callBack.onFaild("服务器错误!");
                        } else if (e instanceof ConnectException) {
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            // Errors of any other type get a submit-specific message, where the
                            // upload uses its own.
                            callBack.onFaild("提交失败!");
                        }
                    }

                    @Override
                    public void onNext(SubmitSayBean submitSayBean) {
                        // Success carries no data back to the caller; a non-zero status forwards
                        // the server's message instead.
                        if (submitSayBean.getStatus() == 0) {
                            callBack.onSuccessful();
                        } else {
                            callBack.onFaild(submitSayBean.getMsg());
                        }
                    }
                });
    }
}
