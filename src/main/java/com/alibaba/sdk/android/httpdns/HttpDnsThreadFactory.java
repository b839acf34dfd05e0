/*
 * Creates plain threads for an executor, attaching an UncaughtHandler to each and logging the new
 * thread's name under the tag HttpDnsSDK.
 */
package com.alibaba.sdk.android.httpdns;

import android.util.Log;

import java.util.concurrent.ThreadFactory;

//可以自定义线程创建器(可选)
public class HttpDnsThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);

        //捕获自定义线程的Throwable
        thread.setUncaughtExceptionHandler(new UncaughtHandler());

        Log.i("HttpDnsSDK", "HttpDnsThreadFactory create a new thread, name: " + thread.getName());
        return thread;
    }
}
