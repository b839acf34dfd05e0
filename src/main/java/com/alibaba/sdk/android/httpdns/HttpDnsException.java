/*
 * Checked throwable carrying a numeric error code alongside the message, read back through
 * getErrorCode.
 */
package com.alibaba.sdk.android.httpdns;

public class HttpDnsException extends Throwable {

    private int errorCode;

    public HttpDnsException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
    
    public int getErrorCode() {
       return errorCode; 
    }
}
