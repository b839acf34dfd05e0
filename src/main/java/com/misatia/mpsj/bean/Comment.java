/*
 * Public fields for one comment: create_time, digg_count, text, user_name and profile image URL.
 */
package com.misatia.mpsj.bean;

public class Comment {

    public long create_time;
    public int digg_count;
    public String text;
    public String user_name;
    public String user_profile_image_url;
}
