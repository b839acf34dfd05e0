package com.misatia.mpsj.http;

import com.misatia.mpsj.utils.MD5;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the models. A signed client sends the request time and the MD5 of
 * path + time + form body as headers. When the system property "mpsj.api" names a server (for example
 * http://127.0.0.1:8080), every request goes to it, keeping its path.
 */
public class RetrofitUtils {

    public static Retrofit newInstenceHeader(String baseUrl, String action, final String time, String postBody) {
        final String sign = MD5.encrypt(action + time + postBody);
        return build(baseUrl, new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder().header("time", time).header("sign", sign).build());
            }
        });
    }

    public static Retrofit newInstence(String baseUrl) {
        return build(baseUrl, null);
    }

    private static Retrofit build(String baseUrl, Interceptor headers) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (headers != null) {
            client.addInterceptor(headers);
        }
        client.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(redirect(chain.request()));
            }
        });
        return new Retrofit.Builder().baseUrl(baseUrl).client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
    }

    /**
     * The message a model shows for a failed request, as the app's models word it: server errors (HTTP 500,
     * 404), no network and timeouts; "请求失败" for any other failure.
     */
    public static String failMessage(Throwable e) {
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            return code == 500 || code == 404 ? "服务器出错" : "请求失败";
        } else if (e instanceof ConnectException) {
            return "网络断开,请打开网络!";
        } else if (e instanceof SocketTimeoutException) {
            return "网络连接超时!!";
        }
        return "请求失败";
    }

    /** Points the request at the server that "mpsj.api" names, if any. */
    private static Request redirect(Request request) {
        String api = System.getProperty("mpsj.api");
        if (api == null || api.isEmpty()) {
            return request;
        }
        HttpUrl to = HttpUrl.get(api);
        return request.newBuilder().url(request.url().newBuilder()
                .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
    }
}
