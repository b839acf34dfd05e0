/*
 * Public-field video record whose nested VideoListBean holds three Video entries, video_1 to
 * video_3, plus id, status and duration.
 */
package com.misatia.mpsj.bean;

public class VideoModel {

    public String video_id;
    public String user_id;
    public int status;
    public VideoListBean video_list;
    public double video_duration;

    public static class VideoListBean {

        public Video video_3;
        public Video video_2;
        public Video video_1;
    }
}
