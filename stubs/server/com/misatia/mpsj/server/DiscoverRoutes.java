/* Stand-in shop server: the discover tab's articles, likes and comments, and the news feed (part of stubs/server, see ShopServer). */
package com.misatia.mpsj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiscoverRoutes implements ShopServer.Routes {
    static final int PAGE = 5;

    @Override
    public void register(final ShopServer s) {
        // Channel "0" lists every article, any other channel the articles of that type.
        s.on("article/lists", c -> {
            JsonArray all = new JsonArray();
            for (JsonObject a : newestFirst(s, "articles")) {
                if (inChannel(c.get("type"), a)) all.add(row(s, c, a));
            }
            return ShopServer.page(all, c.getInt("page", 0), PAGE);
        });
        s.on("article/search", c -> {
            JsonArray all = new JsonArray();
            String keyword = c.get("keyword").trim();
            for (JsonObject a : newestFirst(s, "articles")) {
                if (!keyword.isEmpty() && a.get("title").getAsString().contains(keyword)) all.add(row(s, c, a));
            }
            return all;
        });
        s.on("article/info", c -> {
            JsonObject a = article(s, c);
            a.addProperty("browse_count", a.get("browse_count").getAsInt() + 1);
            return row(s, c, a);
        });
        s.on("article/comment", c -> {
            String id = article(s, c).get("id").getAsString();
            JsonArray all = new JsonArray();
            for (JsonObject m : newestFirst(s, "article_comments")) {
                if (m.get("article").getAsString().equals(id)) all.add(m);
            }
            return c.page(all);
        });
        // status "1" likes the article, "0" takes the like back.
        s.on("user/article_like", c -> {
            String user = c.uid();
            String id = article(s, c).get("id").getAsString();
            JsonObject like = like(s, user, id);
            if (c.get("status").equals("1") && like == null) {
                like = new JsonObject();
                like.addProperty("user", user);
                like.addProperty("article", id);
                s.list("article_likes").add(like);
            } else if (c.get("status").equals("0") && like != null) {
                s.list("article_likes").remove(like);
            }
            return null;
        });
        s.on("user/article_com", c -> {
            JsonObject user = c.user();
            String id = article(s, c).get("id").getAsString();
            if (c.get("content").trim().isEmpty()) {
                throw new ShopServer.Refused("评论内容不能为空");
            }
            JsonObject m = new JsonObject();
            m.addProperty("article", id);
            m.addProperty("user", user.get("id").getAsString());
            m.addProperty("nickname", user.get("nickname").getAsString());
            m.addProperty("avatar", user.get("avatar").getAsString());
            m.addProperty("content", c.get("content"));
            m.addProperty("source", c.get("source"));
            m.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            s.list("article_comments").add(m);
            return null;
        });
        // The news feed (GET, Unix seconds): the channel's newest articles published by current_time,
        // each as a News JSON string, and a tip counting those newer than last_time.
        s.on("/news/feed", c -> {
            long last = Long.parseLong(c.get("last_time"));
            long now = Long.parseLong(c.get("current_time"));
            JsonArray data = new JsonArray();
            int fresh = 0;
            for (JsonObject a : newestFirst(s, "articles")) {
                long time = a.get("createtime").getAsLong();
                if (time > now || !inChannel(c.get("category"), a) || data.size() == PAGE) continue;
                fresh += time > last ? 1 : 0;
                JsonObject news = new JsonObject();
                news.addProperty("item_id", a.get("id").getAsString());
                news.addProperty("title", a.get("title").getAsString());
                news.addProperty("source", a.get("up_name").getAsString());
                news.addProperty("behot_time", time);
                news.addProperty("has_video", a.get("type").getAsString().equals("1"));
                JsonObject item = new JsonObject();
                item.addProperty("code", a.get("id").getAsString());
                item.addProperty("content", news.toString());
                data.add(item);
            }
            JsonObject tips = new JsonObject();
            tips.addProperty("display_info", fresh + "条新内容");
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.add("data", data);
            o.add("tips", tips);
            return o;
        });
    }

    private static boolean inChannel(String channel, JsonObject a) {
        return channel.equals("0") || channel.equals(a.get("type").getAsString());
    }

    /** A collection's rows, the last added first. */
    private static List<JsonObject> newestFirst(ShopServer s, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = s.list(name).size() - 1; i >= 0; i--) out.add(s.list(name).get(i).getAsJsonObject());
        return out;
    }

    private static JsonObject article(ShopServer s, ShopServer.Call c) {
        JsonObject a = s.find("articles", "id", c.get("id"));
        if (a == null) throw new ShopServer.Refused("文章不存在");
        return a;
    }

    private static JsonObject like(ShopServer s, String user, String article) {
        for (JsonObject l : s.rows("article_likes", "user", user)) {
            if (l.get("article").getAsString().equals(article)) return l;
        }
        return null;
    }

    /** The article with its like and comment counts and whether the caller likes it. */
    private static JsonObject row(ShopServer s, ShopServer.Call c, JsonObject a) {
        String id = a.get("id").getAsString();
        JsonObject r = a.deepCopy();
        r.addProperty("like_count", s.rows("article_likes", "article", id).size());
        r.addProperty("comment_count", s.rows("article_comments", "article", id).size());
        r.addProperty("is_like", c.user != null && like(s, c.uid(), id) != null);
        return r;
    }
}
