/*
 * Holds eight string profile fields, among them openid, nickname, sex, the place fields and
 * headimgurl, each read through a getter; no setter or constructor exists, so the values are
 * filled from outside the class, and sex is kept as a string rather than a number.
 */
package com.misatia.mpsj.bean;

public class WxDetailBean {
    private String openid;
    private String nickname;
    private String sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;

    public String getOpenid() { return openid; }
    public String getNickname() { return nickname; }
    public String getSex() { return sex; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCountry() { return country; }
    public String getHeadimgurl() { return headimgurl; }
    public String getUnionid() { return unionid; }
}
