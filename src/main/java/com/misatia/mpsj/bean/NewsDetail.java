/*
 * Public-field record for one news item's detail view, including its content, source, publish time
 * and the nested media user.
 */
package com.misatia.mpsj.bean;

public class NewsDetail {

    public MediaUserBean media_user;
    public String detail_source;
    public String title;
    public int publish_time;
    public String url;
    public String source;
    public boolean is_original;
    public String content;
    public boolean is_pgc_article;
    public int video_play_count;

    /**
     * Nested holder for the media user's avatar URL, screen name, id and icon flag.
     */
    public static class MediaUserBean {

        public boolean no_display_pgc_icon;
        public String avatar_url;
        public String screen_name;
        public String id;
    }
}
