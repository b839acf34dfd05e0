/*
 * Holds a video playback and download result. retCode, succ and retDesc carry the status, and data
 * holds a text plus a video whose link and download lists each contain type, url and button-text
 * entries. toString dumps the whole tree as JSON through Gson.
 */
package com.misatia.mpsj.response;

import com.google.gson.Gson;

import java.util.List;

/**
 * 视频播放下载Entity
 */

public class VideoPathResponse {

    public int retCode;
    public boolean succ;
    public String retDesc;
    public DataBean data;


    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        public String text;
        public VideoBean video;

        public static class VideoBean {
            public List<LinkBean> link;
            public List<DownloadBean> download;

            /**
             * LinkBean and DownloadBean have identical fields but are kept as separate types.
             */
            public static class LinkBean {
                public String type;
                public String url;
                public String buttonText;
            }

            public static class DownloadBean {
                public String type;
                public String url;
                public String buttonText;
            }
        }
    }
}
