/*
 * Gson-mapped record of ten fields: appid, title, version, url, a break value, message, yes_text,
 * cancel_text, target and an int is_open. Every field has a plain getter and setter, and only the
 * break value is renamed between JSON and Java.
 */
package com.misatia.mpsj.bean;

import com.google.gson.annotations.SerializedName;

public class GxBean {
    private String appid;
    private String title;
    private String version;
    private String url;
    /**
     * The JSON key "break" is a Java reserved word, so this annotation maps it onto breakX for
     * both Gson reading and writing; renaming the field leaves the mapping intact.
     */
    @SerializedName("break")
    private String breakX;
    private String message;
    private String yes_text;
    private String cancel_text;
    private String target;
    /**
     * is_open is a primitive int, so it reads 0 when the JSON has no is_open key, and it can never
     * be null.
     */
    private int is_open;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBreakX() {
        return breakX;
    }

    public void setBreakX(String breakX) {
        this.breakX = breakX;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getYes_text() {
        return yes_text;
    }

    public void setYes_text(String yes_text) {
        this.yes_text = yes_text;
    }

    public String getCancel_text() {
        return cancel_text;
    }

    public void setCancel_text(String cancel_text) {
        this.cancel_text = cancel_text;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
