package com.misatia.mpsj.api;

import com.misatia.mpsj.bean.WxBean;
import com.misatia.mpsj.bean.WxDetailBean;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * WeChat's web API: trades a sign-in code for a token, and reads the user's profile with it.
 */
public interface WxLoginApi {

    @GET("sns/oauth2/access_token")
    Observable<WxBean> wxLogin(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grantType);

    @GET("sns/userinfo")
    Observable<WxDetailBean> wxDetailLogin(@Query("access_token") String accessToken, @Query("openid") String openid);
}
