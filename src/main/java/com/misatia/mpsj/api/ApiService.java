package com.misatia.mpsj.api;

import com.misatia.mpsj.response.NewsResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The news-feed API. Both times are Unix seconds.
 */
public interface ApiService {
    @GET("news/feed")
    Observable<NewsResponse> getNewsList(@Query("category") String category, @Query("last_time") long lastTime, @Query("current_time") long currentTime);
}
