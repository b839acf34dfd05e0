/*
 * Plain data holder for one news feed page: paging flags, status values, tips and the NewsData
 * list, with toString serialising the whole object to JSON through Gson.
 */
package com.misatia.mpsj.response;

import com.google.gson.Gson;
import com.misatia.mpsj.bean.NewsData;
import com.misatia.mpsj.bean.TipEntity;

import java.util.List;

public class NewsResponse {

    public int total_number;
    public String post_content_hint;
    public int login_status;
    public int feed_flag;
    public int action_to_last_stick;
    public String message;
    public boolean has_more;
    public int show_et_status;

    public TipEntity tips;
    public boolean has_more_to_refresh;
    public List<NewsData> data;


    @Override
    public String toString() {
        // A new Gson is built on each call, and with Gson's default settings any null field is
        // left out of the output.
        return new Gson().toJson(this);
    }
}
