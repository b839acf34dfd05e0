/*
 * Sends one save-address request and turns its outcome into OnHttpAddAddressCallBack calls. The
 * request is built through RetrofitUtils from a base URL, a path, the current time and a query
 * string holding the token and all eight fields, then issued through XtxApi.editAddressInfo. The
 * work runs on a new thread and results are delivered on the Android main thread. A reply status
 * of 0 means success; any other status, and any transport error, reaches onFaild with a message.
 */
package com.misatia.mpsj.ui.activity.AddAddressActivity;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.AddAddressBean;
import com.misatia.mpsj.callback.OnHttpAddAddressCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddAddressModel implements AddAddressContract.IAddAddressModel {
    @Override
    public void addAddress(String id, String isdefault, String realname, String mobile, String province, String city, String area, String address, final OnHttpAddAddressCallBack callBack) {
        // The stored token, or an empty string if none is stored, leads the query string, and each
        // value is appended exactly as given. An empty id for a new address therefore yields
        // "&id=&isdefault=...".
        RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/","user/save_address", TimeUtils.getTime(),"access_token="+ PrefUtils.getString(GlobalApplication.getContext(),"token","")+"&address="+address+"&area="+area+"&city="+city+"&id="+id+"&isdefault="+isdefault+"&mobile="+mobile+"&province="+province+"&realname="+realname)
                .create(XtxApi.class)
                .editAddressInfo(PrefUtils.getString(GlobalApplication.getContext(),"token",""),id,isdefault,realname,mobile,province,city+"",area,address)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddAddressBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Every error prints its stack trace and reaches callBack; ConnectException and
                // SocketTimeoutException get their own messages, any other error a server message.
                if (e instanceof HttpException) {
                    // Retrofit raises HttpException for non-2xx replies, and it gets the same text
                    // as unrecognised errors.
                    callBack.onFaild("服务器出错");
                } else {
                    if (e instanceof ConnectException) {
                        callBack.onFaild("网络断开,请打开网络!");
                    } else if (e instanceof SocketTimeoutException) {
                        callBack.onFaild("网络连接超时!!");
                    } else {
                        callBack.onFaild("服务器出错");
                    }
                }
            }

            @Override
            public void onNext(AddAddressBean addAddressBean) {
                // A reply with status 0 succeeds. Otherwise its msg is passed on, and the "" +
                // turns a null msg into the text "null".
                if (addAddressBean.getStatus() == 0) {
                    callBack.onSuccessful(addAddressBean);
                } else {
                    callBack.onFaild("" + addAddressBean.getMsg());
                }
            }
        });


    }
}
