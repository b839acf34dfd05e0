/*
 * Stand-in shop server: search, the goods page, goods reviews and the cart (part of stubs/server, see ShopServer).
 * cart rows {id, user, goods_id, option_id, total, selected}: user/submit_cart marks the lines to check out
 * (selected true, the user's other lines false). Viewing goods adds or refreshes a `history` row (MemberRoutes).
 * Reviews are the `goods_comments` rows of ReviewRoutes {uid, goodsid, content, level, images, createtime}.
 */
package com.misatia.mpsj.server;

import static com.misatia.mpsj.server.ShopServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoodsRoutes implements ShopServer.Routes {
    static final String[] TYPES = {"all", "全部", "good", "好评", "mid", "中评", "bad", "差评", "img", "有图"};

    @Override
    public void register(final ShopServer s) {
        s.on("shop/search", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("goods")) {
                if (text(e.getAsJsonObject(), "title").toLowerCase().contains(c.get("keyword").trim().toLowerCase())) {
                    out.add(e);
                }
            }
            JsonObject d = new JsonObject();
            d.add("lists", out);
            return d;
        });
        s.on("shop/info", c -> {
            JsonObject g = goods(s, c.get("goods_id"));
            if (c.user != null) {
                JsonObject h = null;
                for (JsonObject r : c.mine("history", "user")) {
                    h = text(r, "goods_id").equals(text(g, "id")) ? r : h;
                }
                if (h == null) {
                    s.list("history").add(h = new JsonObject());
                    h.addProperty("id", s.newId());
                    h.addProperty("user", text(c.user, "id"));
                    h.addProperty("goods_id", text(g, "id"));
                }
                h.addProperty("time", System.currentTimeMillis() / 1000);
            }
            List<JsonObject> all = comments(s, text(g, "id"), "all");
            JsonArray type = new JsonArray(), comment = new JsonArray();
            for (int i = 0; i < TYPES.length; i += 2) {
                JsonObject t = new JsonObject();
                t.addProperty("type", TYPES[i]);
                t.addProperty("name", TYPES[i + 1]);
                t.addProperty("count", String.valueOf(comments(s, text(g, "id"), TYPES[i]).size()));
                type.add(t);
            }
            for (JsonObject r : all.subList(0, Math.min(2, all.size()))) {
                comment.add(shown(s, r));
            }
            JsonObject d = new JsonObject();
            d.add("info", g);
            d.add("type", type);
            d.add("comment", comment);
            d.add("recommand", hot(s, text(g, "id")));
            return d;
        });
        s.on("user/goodsInfo", c -> {
            int count = 0;
            boolean fav = false;
            if (c.user != null) {
                for (JsonObject r : c.mine("cart", "user")) {
                    count += r.get("total").getAsInt();
                }
                for (JsonObject r : c.mine("favorites", "user")) {
                    fav |= text(r, "goods_id").equals(c.get("goods_id"));
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("cart_count", count);
            d.addProperty("is_favorite", fav);
            return d;
        });
        s.on("shop/share_goods", c -> {
            JsonObject d = new JsonObject();
            d.addProperty("mq_url", s.url("/saas/app_v1/shop/info?goods_id=" + text(goods(s, c.get("goods_id")), "id")));
            return d;
        });
        s.on("shop/goods_comment", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : comments(s, text(goods(s, c.get("goods_id")), "id"), c.get("type"))) {
                out.add(shown(s, r));
            }
            return c.page(out);
        });
        s.on("user/add_cart", c -> {
            JsonObject g = goods(s, c.get("goods_id")), line = null;
            int n = c.getInt("total", 0);
            String opt = c.get("optionid");
            for (JsonObject r : c.mine("cart", "user")) {
                line = text(r, "goods_id").equals(text(g, "id")) && text(r, "option_id").equals(opt) ? r : line;
            }
            count(g, opt, n + (line == null ? 0 : line.get("total").getAsInt()), n);
            if (line == null) {
                s.list("cart").add(line = new JsonObject());
                line.addProperty("id", s.newId());
                line.addProperty("user", text(c.user, "id"));
                line.addProperty("goods_id", text(g, "id"));
                line.addProperty("option_id", opt);
                line.addProperty("total", 0);
                line.addProperty("selected", false);
            }
            line.addProperty("total", n + line.get("total").getAsInt());
            return null;
        });
        s.on("user/cartList", c -> {
            Map<String, JsonArray> shops = new LinkedHashMap<>();
            for (JsonObject r : c.mine("cart", "user")) {
                JsonObject g = goods(s, text(r, "goods_id")), o = option(g, text(r, "option_id")), l = new JsonObject();
                l.addProperty("id", text(r, "id"));
                l.addProperty("goodsid", text(g, "id"));
                l.addProperty("title", text(g, "title"));
                l.addProperty("thumb", text(o, "thumb").isEmpty() ? text(g, "thumb") : text(o, "thumb"));
                l.addProperty("optiontitle", text(o, "title"));
                l.addProperty("marketprice", text(o, "marketprice"));
                l.addProperty("productprice", text(o, "productprice"));
                l.addProperty("stock", text(o, "stock"));
                l.addProperty("total", text(r, "total"));
                shops.computeIfAbsent(shop(g), k -> new JsonArray()).add(l);
            }
            JsonArray cart = new JsonArray();
            shops.forEach((k, v) -> {
                JsonObject o = new JsonObject();
                o.addProperty("shop_name", k);
                o.add("lists", v);
                cart.add(o);
            });
            JsonObject d = new JsonObject();
            d.add("cart", cart);
            d.add("recommand", hot(s, ""));
            return d;
        });
        s.on("user/save_cart", c -> {
            JsonObject r = line(c, c.get("id"));
            JsonObject g = goods(s, text(r, "goods_id"));
            count(g, text(r, "option_id"), c.getInt("total", 0), c.getInt("total", 0));
            r.addProperty("total", c.getInt("total", 0));
            return null;
        });
        s.on("user/del_cart", c -> {
            for (String id : c.ids("ids", "请选择商品")) {
                s.list("cart").remove(line(c, id));
            }
            return null;
        });
        s.on("user/submit_cart", c -> {
            List<String> ids = c.ids("ids", "请选择商品");
            for (String id : ids) {
                JsonObject r = line(c, id);
                count(goods(s, text(r, "goods_id")), text(r, "option_id"), r.get("total").getAsInt(), 1);
            }
            for (JsonObject r : c.mine("cart", "user")) {
                r.addProperty("selected", ids.contains(text(r, "id")));
            }
            return null;
        });
    }

    /** The shop a goods row is sold by (one shop unless the row names its own). */
    static String shop(JsonObject goods) {
        return goods.has("shop_name") ? text(goods, "shop_name") : "美品商城";
    }

    /** The option of a goods row (its id, title, prices, stock, thumb); a goods without options is its own one. */
    static JsonObject option(JsonObject g, String optionId) {
        if (!g.has("option") || g.getAsJsonArray("option").size() == 0) {
            JsonObject o = g.deepCopy();
            o.addProperty("stock", text(g, "total"));
            o.addProperty("title", "");
            return o;
        }
        for (JsonElement e : g.getAsJsonArray("option")) {
            if (text(e.getAsJsonObject(), "id").equals(optionId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ShopServer.Refused("请选择商品规格");
    }

    /** Refuses a count below one (the added amount n) or above the option's stock. */
    private static void count(JsonObject g, String optionId, int total, int n) {
        if (n < 1) {
            throw new ShopServer.Refused("请选择商品数量");
        }
        if (total > Integer.parseInt(text(option(g, optionId), "stock"))) {
            throw new ShopServer.Refused("库存不足");
        }
    }

    static JsonObject goods(ShopServer s, String id) {
        JsonObject g = s.find("goods", "id", id);
        if (g == null) {
            throw new ShopServer.Refused("商品不存在");
        }
        return g;
    }

    private static JsonObject line(ShopServer.Call c, String id) {
        for (JsonObject r : c.mine("cart", "user")) {
            if (text(r, "id").equals(id)) {
                return r;
            }
        }
        throw new ShopServer.Refused("购物车中没有该商品");
    }

    private static JsonArray hot(ShopServer s, String but) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("goods")) {
            if ("1".equals(text(e.getAsJsonObject(), "hot")) && !text(e.getAsJsonObject(), "id").equals(but)) {
                out.add(e);
            }
        }
        return out;
    }

    /** A goods' reviews of a tag, newest first. */
    private static List<JsonObject> comments(ShopServer s, String goodsId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("goods_comments")) {
            JsonObject r = e.getAsJsonObject();
            double level = r.get("level").getAsDouble();
            if (text(r, "goodsid").equals(goodsId) && ("all".equals(type) || "good".equals(type) && level >= 4
                    || "mid".equals(type) && level >= 3 && level < 4 || "bad".equals(type) && level < 3
                    || "img".equals(type) && r.getAsJsonArray("images").size() > 0)) {
                out.add(r);
            }
        }
        out.sort((a, b) -> Long.compare(b.get("createtime").getAsLong(), a.get("createtime").getAsLong()));
        return out;
    }

    /** A review as the app shows it: the writer's name and picture, the day it was written. */
    private static JsonObject shown(ShopServer s, JsonObject r) {
        JsonObject u = r.has("nickname") ? r : new JsonObject();
        for (JsonObject p : s.phones.values()) {
            u = text(p, "id").equals(text(r, "uid")) ? p : u;
        }
        boolean anon = "1".equals(text(r, "anonymous"));
        JsonObject o = new JsonObject();
        o.addProperty("nickname", anon ? "匿名用户" : text(u, "nickname"));
        o.addProperty("headimgurl", anon ? "" : text(u, u.has("avatar") ? "avatar" : "headimgurl"));
        o.add("content", r.get("content"));
        o.add("level", r.get("level"));
        o.add("images", r.get("images"));
        o.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(r.get("createtime").getAsLong() * 1000)));
        return o;
    }

}
