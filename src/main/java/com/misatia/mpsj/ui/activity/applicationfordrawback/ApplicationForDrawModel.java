/*
 * Backs the refund application screen with three server calls: uploading a photo, loading refund
 * details for one order item, and submitting the refund request. updataPic first decodes the image
 * file, compresses it to JPEG and Base64-encodes it, then posts it as a data URI; its response
 * goes to its own callback, apart from initRefundapplication, which takes an img string as a plain
 * argument. Each request reads the access token from preferences under "token", with an empty
 * string as the default, builds the client with RetrofitUtils.newInstenceHeader, runs on a new
 * thread and reports back on the Android main thread. Only a status of 0 counts as success.
 */
package com.misatia.mpsj.ui.activity.applicationfordrawback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.RefundInfoBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.bean.UpDataPic;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpRefundInfoCallBack;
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

public class ApplicationForDrawModel implements ApplicationfordrawContract.IapplicationfordrawModel {
    /**
     * Both fields are instance state that updataPic writes and then reads later in the same call.
     * Each call overwrites them, and result keeps the last encoded image after the method returns.
     */
    private Bitmap bitmap;// 待上传的图片
    private String result;
    /**
     * Encodes the image at path and uploads it to img/push. A file that cannot be decoded also
     * yields a null bitmap. Any exception during compression reports a single image-processing
     * failure and returns before a request is sent.
     */
    @Override
    public void updataPic(String path, final OnHttpUpDataPicCallBack callBack) {
        // A null or empty path leaves no bitmap, which fails below.
        if (path != null && path.length() > 0) {
            bitmap = BitmapFactory.decodeFile(path);
        } else {
            bitmap = null;
        }
        //压缩图片
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // 把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.flush();
            baos.close();
            // toByteArray still returns the compressed bytes after close, because closing a
            // ByteArrayOutputStream has no effect on its buffer.
            byte[] bitmapBytes = baos.toByteArray();
            // NO_WRAP keeps the Base64 text on one line, so no newline characters end up inside
            // the data URI built below.
            result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            // 流在finally中关闭
            callBack.onFaild("图片处理失败");
            return;
        } finally {
            // This block runs both on success and after the early return. baos is assigned before
            // anything here can throw, so it is set by the time this block runs.
            try {
                baos.flush();
                baos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        // The "data:image/jpeg;base64," prefix is added both in the parameter string and in the
        // upDataPic argument. The string's keys are in alphabetical order, access_token then img.
        RetrofitUtils.newInstenceHeader("https://api.shop-service.example/saas/app_v1/", "img/push", TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") +
                        "&img=data:image/jpeg;base64," + result)
                .create(XtxApi.class)
                .upDataPic(PrefUtils.getString(GlobalApplication.getContext(), "token", ""),"data:image/jpeg;base64," +result
                )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpDataPic>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // For this call every HTTP code is reported as a server error, as are
                        // connect failures and timeouts.
                        if(e instanceof HttpException) {     //  HTTP错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 500:
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;
                            }
                        }else if(e instanceof ConnectException) {   // 断网
                            callBack.onFaild("网络断开,请打开网络!");

                        }else if(e instanceof SocketTimeoutException||e instanceof SocketTimeoutException){    // 连接超时
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(UpDataPic upDataPic) {
                        // Status 0 passes the whole UpDataPic to the caller; any other status
                        // passes only its msg.
                        if (upDataPic.getStatus()==0){
                            callBack.onSuccessful(upDataPic);
                        }else {
                            callBack.onFaild(upDataPic.getMsg());
                        }
                    }
                });
    }

    /**
     * Loads refund details for one goods item in one order from refund/info. The token is read
     * twice, once for the parameter string and once for the refundinfo argument, so both carry the
     * same value unless the preference changes between the two reads.
     */
    @Override
    public void initRefund(String orderid, String goodsid, final OnHttpRefundInfoCallBack callBack) {
        RetrofitUtils.newInstenceHeader("https://api.shop-service.example/saas/app_v1/", "refund/info", TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "")
                        + "&goodsid=" + goodsid
                        + "&orderid=" + orderid
        )
                .create(XtxApi.class)
                .refundinfo(PrefUtils.getString(GlobalApplication.getContext(), "token", "")
                        ,orderid
                        ,goodsid
                )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RefundInfoBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every HTTP error code, 404 and 500 included, maps to the same
                        // server-error message. Only connection failures and timeouts get their
                        // own text.
                        e.printStackTrace();
                        if(e instanceof HttpException) {     //  HTTP错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 500:
                                case 404:
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;
                            }
                        }else if(e instanceof ConnectException) {   // 断网
                            callBack.onFaild("网络断开,请打开网络!");

                        }else if(e instanceof SocketTimeoutException||e instanceof SocketTimeoutException){    // 连接超时
                            callBack.onFaild("网络连接超时!!");
                        }else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(RefundInfoBean refundInfoBean) {
                        if (refundInfoBean.getStatus()==0){
                            callBack.onSuccessful(refundInfoBean);

                        }else {
                            callBack.onFaild(refundInfoBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Submits the refund request to refund/application. The parameter string lists its keys
     * alphabetically, access_token first and then content through rtype. refundapplication
     * receives the same values in a different order: orderid, goodsid, rtype, phone, content, img.
     * img is sent as given, with no encoding.
     */
    @Override
    public void initRefundapplication(String content,String goodsid, String img, String orderid, String phone, String rtype, final OnHttpCallBack callBack) {
        RetrofitUtils.newInstenceHeader("https://api.shop-service.example/saas/app_v1/", "refund/application", TimeUtils.getTime(),
                "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "")
                        + "&content=" + content
                        + "&goodsid=" + goodsid
                        + "&img=" + img
                        + "&orderid=" + orderid
                        + "&phone=" + phone
                        + "&rtype=" + rtype
        )
                .create(XtxApi.class)
                .refundapplication(PrefUtils.getString(GlobalApplication.getContext(), "token", "")
                        ,orderid
                        ,goodsid
                        ,rtype
                        ,phone
                        ,content
                        ,img
                )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Every HTTP code is reported as a server error.
                        if(e instanceof HttpException) {     //  HTTP错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 500:
                                case 404:
                                default:
                                    callBack.onFaild("服务器出错");
                                    break;
                            }
                        }else if(e instanceof ConnectException) {   // 断网
                            callBack.onFaild("网络断开,请打开网络!");

                        }else if(e instanceof SocketTimeoutException||e instanceof SocketTimeoutException){    // 连接超时
                            callBack.onFaild("网络连接超时!!");
                        }else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    // Success carries no data: a TestBean with status 0 only triggers
                    // onSuccessful(), and any other status forwards its msg.
                    @Override
                    public void onNext(TestBean testBean) {
                        if (testBean.getStatus()==0){
                            callBack.onSuccessful();

                        }else {
                            callBack.onFaild(testBean.getMsg());
                        }
                    }
                });
    }


}
