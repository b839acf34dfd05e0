/*
 * Public-field tip record: display template, duration and info, type, app name, package name, and
 * download, open and web URLs.
 */
package com.misatia.mpsj.bean;

public class TipEntity {

    public String display_template;
    public String download_url;
    public String package_name;
    public String open_url;
    public String app_name;
    public int display_duration;
    public String web_url;
    public String type;
    public String display_info;
}
