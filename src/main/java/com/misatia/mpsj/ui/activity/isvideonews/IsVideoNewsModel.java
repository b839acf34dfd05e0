/*
 * Sends four article requests (a comment page, posting a comment, a like, and article info) and
 * reports each reply through the supplied OnHttpObjectCallBack. Every method reads the stored
 * token from PrefUtils with an empty default. It then builds a client with
 * RetrofitUtils.newInstenceHeader from the base URL, an endpoint path, a TimeUtils timestamp and a
 * query string that mirrors the arguments, and calls the matching XtxApi method. Work is
 * subscribed on a new thread and observed on the Android main thread, so callers may touch views
 * inside their callbacks. A status of 0 goes to onSuccessful; any other status or error goes to
 * onFaild with a message.
 */
package com.misatia.mpsj.ui.activity.isvideonews;

import com.misatia.mpsj.api.XtxApi;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.ArticleBean;
import com.misatia.mpsj.bean.ArticleInfoBean;
import com.misatia.mpsj.bean.GoodYesBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.http.RetrofitUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.TimeUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IsVideoNewsModel implements IsVideoNewsContract.mIsVideoNewsModel {
    //评论
    @Override
    public void initarticleComment(String id, String page, final OnHttpObjectCallBack callBack) {

        // The token is read twice: once for the query string handed to newInstenceHeader, and
        // again as the first argument of articleComment. id and page appear in both places too, so
        // a change to one must be matched in the other.
        RetrofitUtils.newInstenceHeader("https://api.app.example/saas/app_v1/","article/comment", TimeUtils.getTime(),"access_token="+ PrefUtils.getString(GlobalApplication.getContext(),"token", "")+"&id="+id+"&page="+page)
                .create(XtxApi.class)
                .articleComment(PrefUtils.getString(GlobalApplication.getContext(),"token", ""), id, page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArticleBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace is printed before the exception is mapped, so the real
                        // cause stays in the log while the user sees only a short text.
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            // Only 500 and 404 count as server errors. Any other HTTP status, for
                            // example 403, falls through to the generic failure text.
                            if (code == 500 || code == 404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败");
                            }
                        } else if (e instanceof ConnectException) {
                            // A ConnectException, such as a refused connection, is reported as the
                            // network being off.
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            callBack.onFaild("请求失败");
                        }
                    }

                    @Override
                    public void onNext(ArticleBean articleBean) {
                        // 0 is the only success status. For any other value the server's own msg
                        // is handed to the caller unchanged.
                        if (articleBean.getStatus() == 0){
                            callBack.onSuccessful(articleBean);
                        }else {
                            callBack.onFaild(articleBean.getMsg());

                        }
                    }
                });
    }
    //文章评论
    @Override
    public void userArticleCom(String content, String id, String source, final OnHttpObjectCallBack callBack) {

        // Uses the same setup as the comment request. content, id and source are placed in the
        // query string in that order and are also passed to userArticleCom.
        RetrofitUtils.newInstenceHeader("https://api.app.example/saas/app_v1/","user/article_com", TimeUtils.getTime(),"access_token="+PrefUtils.getString(GlobalApplication.getContext(),"token", "")+"&content="+content+"&id="+id+"&source="+source)
                .create(XtxApi.class)
                .userArticleCom(PrefUtils.getString(GlobalApplication.getContext(),"token", ""), content, id, source)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // This error mapping repeats the comment request's rules word for word, as
                        // do the like and info requests.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败");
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
                    public void onNext(TestBean testBean) {
                        // The whole TestBean is passed on, and the presenter casts it back to
                        // TestBean.
                        if (testBean.getStatus() == 0){
                            callBack.onSuccessful(testBean);
                        }else {
                            callBack.onFaild(testBean.getMsg());
                        }
                    }
                });



    }
    //文章获赞
    @Override
    public void userArticleLike(String id, String type, final OnHttpObjectCallBack callBack) {
        // The parameter type is sent under the name status, both in the query string and as the
        // third argument of userArticleLike.
        RetrofitUtils.newInstenceHeader("https://api.app.example/saas/app_v1/","user/article_like", TimeUtils.getTime(),"access_token="+ PrefUtils.getString(GlobalApplication.getContext(),"token", "")+"&id="+id+"&status="+type)
                .create(XtxApi.class)
                .userArticleLike(PrefUtils.getString(GlobalApplication.getContext(),"token", ""), id, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodYesBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败");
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
                    public void onNext(GoodYesBean goodYesBean) {
                        // The reply is parsed as a GoodYesBean, but the presenter discards the
                        // object it receives on success.
                        if (goodYesBean.getStatus() == 0){
                            callBack.onSuccessful(goodYesBean);
                        }else {
                            callBack.onFaild(goodYesBean.getMsg());
                        }
                    }
                });

    }
    //最新数据
    @Override
    public void articleInfo(String id, final OnHttpObjectCallBack callBack) {
        // Only the token and id travel with this request.
        RetrofitUtils.newInstenceHeader("https://api.app.example/saas/app_v1/","article/info", TimeUtils.getTime(),"access_token="+PrefUtils.getString(GlobalApplication.getContext(),"token", "")+"&id="+id)
                .create(XtxApi.class)
                .articleInfo(PrefUtils.getString(GlobalApplication.getContext(),"token", ""), id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArticleInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            if (code == 500 || code == 404) {
                                callBack.onFaild("服务器出错");
                            } else {
                                callBack.onFaild("请求失败");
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
                    public void onNext(ArticleInfoBean articleInfoBean) {
                        if (articleInfoBean.getStatus() == 0){
                            callBack.onSuccessful(articleInfoBean);
                        }else {
                            // Appending an empty string turns a null msg into the text "null"
                            // before it reaches onFaild. The other three methods pass msg as it
                            // is.
                            callBack.onFaild(articleInfoBean.getMsg()+"");
                        }
                    }
                });
    }
}
