/*
 * Stand-in shop server: uploaded pictures, goods reviews, refunds, express records, store reviews and
 * merchant applications (part of stubs/server, see ShopServer). It reads the collections "orders"
 * ({id, ordersn, uid, goods:[{lists:[{goodsid, title, thumb, price, total}]}]}) and "stores" ({id, name, ...}).
 */
package com.misatia.mpsj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReviewRoutes implements ShopServer.Routes {
    @Override
    public void register(final ShopServer s) {
        s.on("order/com_goods", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : goods(order(s, c))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"goodsid", "title", "thumb"}) {
                    o.add(k, g.get(k));
                }
                o.addProperty("status", keys(c, "goods_comments").contains(key(c, g)) ? "1" : "0");
                out.add(o);
            }
            return out;
        });
        s.on("order/comment", c -> {
            JsonObject g = item(s, c);
            if (keys(c, "goods_comments").contains(key(c, g))) {
                throw new ShopServer.Refused("该商品已评价");
            }
            JsonObject r = review(c, "content", "level", "images");
            r.addProperty("orderid", c.get("orderid"));
            r.addProperty("goodsid", c.get("goodsid"));
            r.addProperty("anonymous", c.get("anonymous"));
            r.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000));
            s.list("goods_comments").add(r);
            return null;
        });
        s.on("user/goods_com", c -> {
            JsonObject r = record(c, "goods_comments", "暂无评价");
            JsonObject d = new JsonObject();
            d.add("content", r.get("content"));
            d.add("createtime", r.get("createtime"));
            d.add("level", r.get("level"));
            d.add("images", r.get("images"));
            d.add("headimgurl", c.user().get("avatar"));
            d.add("nickname", c.user().get("nickname"));
            return d;
        });
        s.on("refund/info", c -> {
            JsonObject g = item(s, c);
            JsonObject goods = new JsonObject();
            goods.add("ordersn", order(s, c).get("ordersn"));
            goods.add("title", g.get("title"));
            goods.add("thumb", g.get("thumb"));
            goods.add("price", g.get("price"));
            goods.addProperty("realprice", String.format("%.2f", g.get("price").getAsDouble() * g.get("total").getAsInt()));
            JsonObject d = new JsonObject();
            d.add("goods", goods);
            return d;
        });
        s.on("refund/application", c -> {
            JsonObject g = item(s, c);
            if (keys(c, "refunds").contains(key(c, g))) {
                throw new ShopServer.Refused("该商品已申请退款");
            }
            if (!c.get("phone").matches("1[3-9]\\d{9}") || c.get("content").trim().isEmpty()) {
                throw new ShopServer.Refused("请填写手机号和问题描述");
            }
            JsonObject r = new JsonObject();
            r.addProperty("uid", c.uid());
            for (String k : new String[]{"orderid", "goodsid", "rtype", "phone", "content"}) {
                r.addProperty(k, c.get(k));
            }
            r.add("img", split(c.get("img")));
            r.addProperty("refund_status", 1);
            r.addProperty("status_name", "审核中");
            s.list("refunds").add(r);
            return null;
        });
        s.on("refund/details", c -> record(c, "refunds", "暂无退款申请"));
        s.on("order/express", c -> {
            order(s, c);
            for (JsonElement e : s.list("express")) {
                JsonObject x = e.getAsJsonObject();
                String gid = x.get("goodsid").getAsString();
                if (x.get("orderid").getAsString().equals(c.get("orderid")) && (gid.isEmpty() || c.get("goodsid").isEmpty() || gid.equals(c.get("goodsid")))) {
                    JsonObject d = x.deepCopy();
                    List<JsonElement> steps = new ArrayList<>();
                    x.getAsJsonArray("lists").forEach(steps::add);
                    steps.sort((a, b) -> b.getAsJsonObject().get("time").getAsString().compareTo(a.getAsJsonObject().get("time").getAsString()));
                    JsonArray lists = new JsonArray();
                    steps.forEach(lists::add);
                    d.add("lists", lists);
                    return d;
                }
            }
            throw new ShopServer.Refused("暂无物流信息");
        });
        s.on("store/info", c -> {
            JsonObject info = store(s, c.get("id")).deepCopy();
            info.addProperty("star", String.format("%.1f", score(s, c.get("id"))));
            JsonObject d = new JsonObject();
            d.add("info", info);
            d.add("goodsList", StoreRoutes.goods(s, info));
            return d;
        });
        s.on("store/com_lists", c -> {
            String id = c.get("id");
            store(s, id);
            List<JsonObject> all = s.rows("store_comments", "storeid", id);
            int good = 0;
            for (JsonObject r : all) {
                good += r.get("comment_level").getAsDouble() >= 4 ? 1 : 0;
            }
            if (!c.get("type").equals("all")) {
                all.sort((a, b) -> b.get("comment_time").getAsString().compareTo(a.get("comment_time").getAsString()));
            }
            JsonArray shown = new JsonArray();
            for (JsonObject r : all) {
                if (!c.get("type").equals("img") || r.getAsJsonArray("comment_photo").size() > 0) {
                    shown.add(r);
                }
            }
            int lower = 0;
            for (JsonElement st : s.list("stores")) {
                lower += score(s, st.getAsJsonObject().get("id").getAsString()) < score(s, id) ? 1 : 0;
            }
            JsonObject d = new JsonObject();
            d.addProperty("score", String.format("%.1f", score(s, id)));
            d.addProperty("praise", (all.isEmpty() ? 0 : good * 100 / all.size()) + "%");
            d.addProperty("colleague", (s.list("stores").size() > 1 ? lower * 100 / (s.list("stores").size() - 1) : 0) + "%");
            d.add("lists", c.page(shown));
            return d;
        });
        s.on("user/store_com", c -> {
            store(s, c.get("storeid"));
            JsonObject r = review(c, "content", "comment_level", "comment_photo");
            String avatar = c.user().get("avatar").getAsString();
            r.addProperty("storeid", c.get("storeid"));
            r.add("nickname", c.user().get("nickname"));
            r.addProperty("memberlevel", avatar.isEmpty() ? s.url("/img/avatar.jpg") : avatar);
            r.addProperty("comment_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            s.list("store_comments").add(r);
            return null;
        });
        s.on("commission/pull_apply_shop", c -> {
            if (c.get("name").trim().isEmpty() || !c.get("mobile").matches("\\d{11}")
                    || !c.get("cardNo").matches("\\d{15}|\\d{17}[0-9Xx]") || c.get("paymoneyimage").isEmpty()) {
                throw new ShopServer.Refused("申请资料不完整");
            }
            if (s.find("shop_applications", "uid", c.uid()) != null) {
                throw new ShopServer.Refused("您已提交申请，请等待审核");
            }
            JsonObject a = new JsonObject();
            a.addProperty("uid", c.uid());
            for (String k : new String[]{"name", "mobile", "cardNo", "paymoneyimage"}) {
                a.addProperty(k, c.get(k));
            }
            s.list("shop_applications").add(a);
            return null;
        });
    }

    static JsonObject order(ShopServer s, ShopServer.Call c) {
        JsonObject o = s.find("orders", "id", c.get("orderid"));
        if (o == null || !o.get("uid").getAsString().equals(c.uid())) {
            throw new ShopServer.Refused("订单不存在");
        }
        return o;
    }

    static List<JsonObject> goods(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement g : order.getAsJsonArray("goods")) {
            g.getAsJsonObject().getAsJsonArray("lists").forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    /** The order's line of the requested goods. */
    static JsonObject item(ShopServer s, ShopServer.Call c) {
        for (JsonObject g : goods(order(s, c))) {
            if (g.get("goodsid").getAsString().equals(c.get("goodsid"))) {
                return g;
            }
        }
        throw new ShopServer.Refused("订单中没有该商品");
    }

    static String key(ShopServer.Call c, JsonObject goods) {
        return c.get("orderid") + "/" + goods.get("goodsid").getAsString();
    }

    /** orderid/goodsid keys of the user's records in a collection. */
    static List<String> keys(ShopServer.Call c, String name) {
        List<String> out = new ArrayList<>();
        for (JsonObject r : c.mine(name, "uid")) {
            out.add(r.get("orderid").getAsString() + "/" + r.get("goodsid").getAsString());
        }
        return out;
    }

    static JsonObject record(ShopServer.Call c, String name, String none) {
        for (JsonObject r : c.mine(name, "uid")) {
            if (r.get("orderid").getAsString().equals(c.get("orderid"))
                    && r.get("goodsid").getAsString().equals(c.get("goodsid"))) {
                return r;
            }
        }
        throw new ShopServer.Refused(none);
    }

    /** A review's text, stars (1 to 5) and comma-joined pictures, under the given keys. */
    static JsonObject review(ShopServer.Call c, String text, String level, String images) {
        double stars;
        try {
            stars = Double.parseDouble(c.get("level"));
        } catch (NumberFormatException e) {
            stars = 0;
        }
        if (c.get("content").trim().isEmpty() || stars < 1 || stars > 5) {
            throw new ShopServer.Refused("请填写评价并选择评分");
        }
        JsonObject r = new JsonObject();
        r.addProperty("uid", c.uid());
        r.addProperty(text, c.get("content").trim());
        r.addProperty(level, c.get("level"));
        r.add(images, split(c.get("images")));
        return r;
    }

    static JsonArray split(String list) {
        JsonArray a = new JsonArray();
        for (String p : list.split(",")) {
            if (!p.trim().isEmpty()) {
                a.add(p.trim());
            }
        }
        return a;
    }

    static JsonObject store(ShopServer s, String id) {
        JsonObject st = s.find("stores", "id", id);
        if (st == null) {
            throw new ShopServer.Refused("店铺不存在");
        }
        return st;
    }

    /** The store's average stars, 0 without reviews. */
    static double score(ShopServer s, String storeid) {
        double sum = 0;
        List<JsonObject> all = s.rows("store_comments", "storeid", storeid);
        for (JsonObject r : all) {
            sum += r.get("comment_level").getAsDouble();
        }
        return all.isEmpty() ? 0 : sum / all.size();
    }
}
