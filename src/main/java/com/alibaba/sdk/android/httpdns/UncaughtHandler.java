/*
 * Logs an uncaught exception's thread name and stack trace, and passes the throwable on to nothing
 * else.
 */
package com.alibaba.sdk.android.httpdns;

class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable t) {
        HttpDnsLogger.warn("uncaught in thread " + thread.getName());
        HttpDnsLogger.logError(t);
    }
}
