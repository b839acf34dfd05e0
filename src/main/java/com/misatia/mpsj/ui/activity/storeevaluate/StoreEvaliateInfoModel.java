/*
 * Runs two network requests for a store evaluation. One decodes a local image file, re-encodes it
 * as a base64 JPEG data string and posts it. The other posts the review text, the image list, the
 * level and the store id. Both read the saved token, build their client through
 * RetrofitUtils.newInstenceHeader with a timestamp and a query-style copy of the parameters, and
 * run on a new thread with delivery on the main thread. The results reach the caller only through
 * the callback passed in, and status 0 counts as success.
 */
package com.misatia.mpsj.ui.activity.storeevaluate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.TestBean;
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

public class StoreEvaliateInfoModel implements EvaluateStoreContract.IEvaluateStoreModel {
    /**
     * Holds the base64 text of the image most recently encoded by this instance.
     */
    private String result;
    private Bitmap bitmap;

    @Override
    public void updataPic(String path,final OnHttpUpDataPicCallBack callBack) {
        // With a null or empty path the bitmap stays null. BitmapFactory.decodeFile also returns
        // null for a file it cannot decode. Either way compress then throws, and the catch reports
        // image processing failure.
        if (null != path && path.length() > 0) {
            bitmap = BitmapFactory.decodeFile(path);
        } else {
            bitmap = null;
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // The image is encoded as JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.flush();
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
            // bytes written.
            baos.close();
            // 将图片的字节流数据编码成base64字符输出
            result = Base64.encodeToString(baos.toByteArray(),
                    Base64.NO_WRAP);
        } catch (Exception e) {
            try {
                baos.flush();
                baos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // The return skips the upload, though the finally block still runs its close, which is
            // harmless here.
            callBack.onFaild("图片处理失败");
            return;
        } finally {
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The fourth argument repeats the token and image data in query form, and the same values
        // go to upDataPic as separate arguments. The token defaults to an empty string when none
        // is saved.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "img/push", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&img=data:image/jpeg;base64," + result)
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
                        // HTTP 404 and 500 become a server-error message, and any other HTTP code
                        // becomes a generic failure. For example, a 403 gives "请求失败".
                        if (e instanceof HttpException) {             //HTTP错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 404:
                                case 500:
                                    callBack.onFaild("服务器出错");
                                    break;
                                default:
                                    callBack.onFaild("请求失败");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {  //连接错误
                            // ConnectException and SocketTimeoutException get their own messages;
                            // every other Throwable falls through to the generic failure.
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(UpDataPic upDataPic) {
                        // Only status 0 is success; any other status passes the server's msg to
                        // onFaild.
                        if(upDataPic.getStatus()==0){
                            callBack.onSuccessful(upDataPic);
                        }else {
                            callBack.onFaild(upDataPic.getMsg());
                        }
                    }
                });
    }


    @Override
    public void submit(String content, String images, String level, String storeid, final OnHttpObjectCallBack callBack) {
        // The raw field values are joined into the query-style string without encoding, while
        // userStoreCom receives them as separate arguments.
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/", "user/store_com", TimeUtils.getTime(), "access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "&content=" + content + "&images=" + images + "&level=" + level + "&storeid=" + storeid)
                .create(XtxApi.class)
                .userStoreCom(PrefUtils.getString(GlobalApplication.getContext(), "token", ""), content, images, level + "", storeid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Failures map to the same messages as in the image upload.
                        if (e instanceof HttpException) {             //HTTP错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 404:
                                case 500:
                                    callBack.onFaild("服务器出错");
                                    break;
                                default:
                                    callBack.onFaild("请求失败");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {  //连接错误
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(TestBean returnBean) {
                        // A status of 0 passes the whole TestBean to onSuccessful; any other
                        // status forwards its msg.
                        if (returnBean.getStatus() == 0) {
                            callBack.onSuccessful(returnBean);
                        } else {
                            callBack.onFaild(returnBean.getMsg());
                        }
                    }
                });
    }
}
