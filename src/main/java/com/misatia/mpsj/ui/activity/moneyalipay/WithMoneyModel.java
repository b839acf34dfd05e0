/*
 * Sends the two network requests behind WithMoneyContract using Retrofit with RxJava.
 * pull_commission_pay_info sends the form values together with the stored token, and yzm sends a
 * phone number. Each request is built through RetrofitUtils.newInstenceHeader from a base address,
 * a path, the current time and a string of the same parameters. It then runs on a new thread and
 * delivers its results on the Android main thread. Failures are mapped by exception type to a
 * fixed message that is passed to the callback's onFaild.
 */
package com.misatia.mpsj.ui.activity.moneyalipay;

import com.google.gson.Gson;
import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.AllBean;
import com.misatia.mpsj.bean.WithMoneyBean;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithMoneyModel implements WithMoneyContract.IWithMoneyModel {
     @Override
     public void pull_commission_pay_info(String acc,String bank,String bankno, String carno, String code,
                                          String money,String name,String type, final OnHttpObjectCallBack callBack) {
          // The token is read from preferences under the key "token", defaulting to empty. The
          // fourth argument repeats every parameter as name=value pairs joined by &, for example
          // access_token=t&account=a&bank=b and so on through type. The same token value is also
          // passed as the first argument of the API call.
          RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/","commission/pull_commission_pay_info",TimeUtils.getTime(),"access_token=" + PrefUtils.getString(GlobalApplication.getContext(), "token", "")+"&account="+acc+"&bank="+bank+"&bankNo="+bankno+"&cardNo="+carno+"&code="+code
                  +"&money="+money+"&name="+name+"&type="+type)
             .create(XtxApi.class)
             .pull_commission_pay_info(PrefUtils.getString(GlobalApplication.getContext(), "token", ""),acc, bank, bankno, carno, code,
                  money, name,  type)
             .subscribeOn(Schedulers.newThread())
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(new Subscriber<ResponseBody>() {
                  @Override
                  public void onCompleted() {

                  }

                  @Override
                  public void onError(Throwable e) {
                       e.printStackTrace();
                       // For HTTP error statuses, 500 and 404 share one message. Any other status,
                       // for example 401 or 403, gets the generic message that is also used for
                       // unrecognised errors.
                       if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                 callBack.onFaild("\u670d\u52a1\u5668\u51fa\u9519");
                            } else {
                                 callBack.onFaild("\u8bf7\u6c42\u5931\u8d25");
                            }
                       } else if (e instanceof ConnectException) {
                            // Raised when no connection could be made; a timeout is checked
                            // separately below and gets its own message.
                            callBack.onFaild("\u7f51\u7edc\u65ad\u5f00,\u8bf7\u6253\u5f00\u7f51\u7edc!");
                       } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6!!");
                       } else {
                            callBack.onFaild("\u8bf7\u6c42\u5931\u8d25");
                       }

                  }

                  @Override
                  public void onNext(ResponseBody responseBody) {
                       //解析json，返回基本的bean，判断有没有数据

                       try {
                            // string() reads the whole body and can throw IOException, which is
                            // handled below with the generic message.
                            String data = responseBody.string();
                            Gson gson = new Gson();
                            // The body is parsed twice: first into AllBean only to read status and
                            // msg, then, when status is 0, into WithMoneyBean for the success
                            // callback. Any non-zero status is reported as a failure even though
                            // the HTTP call succeeded.
                            AllBean allBean = gson.fromJson(data, AllBean.class);
                            if (allBean.getStatus() == 0) {
                                 WithMoneyBean withMoneyBean = gson.fromJson(data,WithMoneyBean.class);
                                 callBack.onSuccessful(withMoneyBean);
                            } else {
                                 // Appending "" turns a null msg into the text "null" rather than
                                 // passing null.
                                 callBack.onFaild(allBean.getMsg()+"");
                            }
                       } catch (IOException e) {
                            e.printStackTrace();
                            callBack.onFaild("\u8bf7\u6c42\u5931\u8d25");
                       }

                  }
             });
     }

     @Override
     public void yzm(String phone, final OnHttpCallBack<String> callBack) {
          // Built the same way as the request above, with only phone in the parameter string.
          RetrofitUtils.newInstenceHeader("https://api.shop.example/saas/app_v1/","open/sendCode",TimeUtils.getTime(),
                  "phone="+phone)
                  .create(XtxApi.class)
                  .yzm(phone)
                  .subscribeOn(Schedulers.newThread())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Subscriber<ResponseBody>() {
                       @Override
                       public void onCompleted() {

                       }

                       @Override
                       public void onError(Throwable e) {
                            // Errors are mapped exactly as in pull_commission_pay_info.
                            e.printStackTrace();
                            if (e instanceof HttpException) {
                                 HttpException httpException = (HttpException) e;
                                 int code = httpException.code();
                                 if (code == 500 || code == 404) {
                                      callBack.onFaild("\u670d\u52a1\u5668\u51fa\u9519");
                                 } else {
                                      callBack.onFaild("\u8bf7\u6c42\u5931\u8d25");
                                 }
                            } else if (e instanceof ConnectException) {
                                 callBack.onFaild("\u7f51\u7edc\u65ad\u5f00,\u8bf7\u6253\u5f00\u7f51\u7edc!");
                            } else if (e instanceof SocketTimeoutException) {
                                 callBack.onFaild("\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6!!");
                            } else {
                                 callBack.onFaild("\u8bf7\u6c42\u5931\u8d25");
                            }

                       }

                       @Override
                       public void onNext(ResponseBody yzmSuccessBean) {
                       }
                  });
     }
}
