/*
 * Public-field record for one news item, with nested ImageEntity, VideoEntity and UserEntity
 * objects.
 */
package com.misatia.mpsj.bean;

import com.google.gson.Gson;

import java.util.List;

public class News {

    public String title;
    public long behot_time;
    public String source;
    public String item_id;
    public int article_type;
    public boolean has_image;
    public boolean has_video;
    public String url;
    public int video_duration;
    public int comment_count;
    public int gallary_image_count;
    public int hot;
    public ImageEntity middle_image;
    public List<ImageEntity> image_list;
    public int video_style;
    public VideoEntity video_detail_info;
    public UserEntity user_info;
    public String tag;
    public String article_url;
    public String group_id;

    /**
     * Builds a new Gson on every call and serializes the whole object, nested entities included,
     * to JSON; Gson's default settings leave null fields out.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
