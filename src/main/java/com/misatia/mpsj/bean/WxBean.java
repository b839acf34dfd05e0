/*
 * Holds access_token and openid strings, readable through getters but set nowhere here.
 */
package com.misatia.mpsj.bean;

public class WxBean {
    private String access_token;
    private String openid;

    public String getAccess_token() { return access_token; }
    public String getOpenid() { return openid; }
}
