/*
 * Holds a boxed success flag, which may be null, and a code string.
 */
package com.misatia.mpsj.EventBus;

public class WxLoginResult {
    public final Boolean isSuccess;
    public final String code;

    public WxLoginResult(Boolean isSuccess, String code) {
        this.isSuccess = isSuccess;
        this.code = code;
    }

}
