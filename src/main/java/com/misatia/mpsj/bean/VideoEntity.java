/*
 * Public-field video record with a large preview image, several int flags and counters, and a list
 * of video URLs.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class VideoEntity {

    public ImageEntity detail_video_large_image;
    public int group_flags;
    public int show_pgc_subscribe;
    public int video_type;
    public String video_id;
    public String video_third_monitor_url;
    public int video_preloading_flag;
    public int progress;
    public int direct_play;
    public int video_watch_count;
    public int video_watching_count;
    /**
     * The list uses an unbounded wildcard, so its elements can only be read as Object.
     */
    public List<?> video_url;
}
