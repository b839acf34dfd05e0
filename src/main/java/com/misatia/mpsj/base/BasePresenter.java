package com.misatia.mpsj.base;

import com.misatia.mpsj.api.ApiService;
import com.misatia.mpsj.http.RetrofitUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the news-feed presenters: holds the view and the feed API, and runs a request on a new
 * thread with its answer on the main thread.
 */
public abstract class BasePresenter<V> {
    protected V mView;
    protected ApiService mApiService = RetrofitUtils.newInstence("https://api.news.example/").create(ApiService.class);

    public BasePresenter(V view) {
        mView = view;
    }

    protected <T> void addSubscription(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
