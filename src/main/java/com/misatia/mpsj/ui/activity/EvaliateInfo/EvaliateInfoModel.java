/*
 * Requests one goods review over Retrofit and RxJava and reports the outcome to
 * OnHttpEvaliateInfoCallBack as onSuccessful or onFaild. The saved token is read from PrefUtils
 * under the key "token", with an empty default. It is used both in the header string and as the
 * first API argument. The call runs on a new thread, and results are delivered on the Android main
 * thread, so callbacks may update views directly.
 */
package com.misatia.mpsj.ui.activity.EvaliateInfo;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.EvaliateInfoBean;
import com.misatia.mpsj.callback.OnHttpEvaliateInfoCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EvaliateInfoModel implements EvaliateInfoContract.IEvaliateInfoModel{
    @Override
    public void userGoodsCom(String goodsid ,String orderid, final OnHttpEvaliateInfoCallBack onHttpEvaliateInfoCallBack) {
        // newInstenceHeader receives the base URL, the endpoint path, the current time from
        // TimeUtils.getTime() and a query-style string of access_token, goodsid and orderid.
        // XtxApi.userGoodsCom then gets the same token and ids.
        RetrofitUtils.newInstenceHeader("https://api.mall.example/saas/app_v1/","user/goods_com",TimeUtils.getTime(),"access_token="+PrefUtils.getString(GlobalApplication.getContext() , "token","")+"&goodsid="+goodsid+"&orderid="+orderid).create(XtxApi.class).userGoodsCom(PrefUtils.getString(GlobalApplication.getContext() , "token",""),goodsid,orderid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EvaliateInfoBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        // Maps the exception type to a user message: HttpException by status code,
                        // ConnectException, SocketTimeoutException, and any other error as a
                        // generic failure.
                        if (e instanceof HttpException) {     //HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            // Among HTTP errors, codes 500 and 404 report a server error; other codes report a general failure.
                            if (code == 500 || code == 404) {
                                onHttpEvaliateInfoCallBack.onFaild("服务器出错");
                            } else {
                                // The status code is appended to the message, so a 403 reply
                                // reports the failure text followed by 403.
                                onHttpEvaliateInfoCallBack.onFaild("请求失败:" + code);
                            }
                        } else if (e instanceof ConnectException) {   //连接错误
                            onHttpEvaliateInfoCallBack.onFaild("网络断开,请打开网络!");
                        }else if(e instanceof SocketTimeoutException){//连接超时
                            onHttpEvaliateInfoCallBack.onFaild("网络连接超时!!");
                        } else {
                            onHttpEvaliateInfoCallBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(EvaliateInfoBean evaliateInfoBean) {
                        // A successful HTTP reply still carries an application status. Only status
                        // 0 counts as success; any other status passes the server's msg to
                        // onFaild.
                        if (evaliateInfoBean.getStatus()==0){
                            onHttpEvaliateInfoCallBack.onSuccessful(evaliateInfoBean);
                        }else {
                            onHttpEvaliateInfoCallBack.onFaild(evaliateInfoBean.getMsg());
                        }
                    }
                });
    }
}
