/*
 * Stand-in shop server: member pages (part of stubs/server, see ShopServer). Collections, rows keyed by the user id:
 * credits {user,title,img,type,credit,created_at}, user_coupons {id,user,coupon_id,used,sn,time},
 * favorites {user,goods_id,time}, history {id,user,goods_id,time}; coupons, powers and levels are seeded;
 * goods rows {id,title,thumb,marketprice}, priced in the member centre by each level's discount; users may carry
 * inviter, isshop, level, agenttime. Times in unix seconds.
 */
package com.misatia.mpsj.server;

import static com.misatia.mpsj.server.ShopServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class MemberRoutes implements ShopServer.Routes {
    private final Random random = new Random();

    @Override
    public void register(final ShopServer s) {
        s.on("user/credit_list", c -> {
            String month = String.format("%s-%02d", c.get("year"), c.getInt("month", 0));
            List<JsonObject> rows = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject r : c.mine("credits", "user")) {
                if (date(r, "created_at").startsWith(month)) {
                    rows.add(r);
                    BigDecimal v = new BigDecimal(r.get("credit").getAsString());
                    total = total.add("退款".equals(r.get("type").getAsString()) ? v.negate() : v);
                }
            }
            rows.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
            JsonObject d = new JsonObject();
            d.addProperty("data", total.toPlainString());
            d.add("list", ShopServer.days(c.page(rows), r -> date(r, "created_at"), r -> {
                JsonObject o = r.deepCopy();
                o.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(r.get("created_at").getAsLong() * 1000)));
                return o;
            }));
            return d;
        });
        s.on("commission/get_invite_code", c -> {
            String code = inviteCode(c.user());
            String base = s.url("/saas/app_v1/");
            JsonObject d = new JsonObject();
            d.addProperty("url", base + "open/invite?code=" + code);
            d.addProperty("qcode", base + "commission/qrcode?code=" + code);
            return d;
        });
        s.on("commission/qrcode", c -> {
            BitMatrix m = new QRCodeWriter().encode(c.get("code"), BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        });
        s.on("commission/get_member_commission_people", c -> {
            String uid = c.uid();
            JsonArray team = new JsonArray();
            for (JsonObject u : s.phones.values()) {
                if (uid.equals(text(u, "inviter")) && "1".equals(c.get("type")) == "1".equals(text(u, "isshop"))) {
                    JsonObject m = new JsonObject();
                    m.addProperty("newnickname", text(u, "nickname"));
                    if (!text(u, "avatar").isEmpty()) { // none: left out
                        m.addProperty("avatar", text(u, "avatar"));
                    }
                    m.addProperty("mobile", text(u, "phone"));
                    m.addProperty("inviter_code", inviteCode(u));
                    m.addProperty("isshop", u.has("isshop") ? text(u, "isshop") : "0");
                    m.addProperty("level", level(s, u).get("name").getAsString());
                    m.addProperty("agenttime", u.has("agenttime") ? date(u, "agenttime") : "");
                    team.add(m);
                }
            }
            return c.page(team);
        });
        s.on("commission/get_power", c -> {
            JsonObject u = c.user(), lv = level(s, u);
            int mine = lv.get("level").getAsInt();
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            JsonArray have = new JsonArray();
            for (JsonElement e : s.list("powers")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("level").getAsInt() <= mine) {
                    groups.computeIfAbsent(p.get("group").getAsString(), k -> new JsonArray()).add(p);
                    have.add(p);
                }
            }
            JsonArray list = new JsonArray();
            groups.forEach((k, v) -> {
                JsonObject g = new JsonObject();
                g.addProperty("name", k);
                g.add("data", v);
                list.add(g);
            });
            JsonArray coupons = new JsonArray();
            for (JsonElement e : s.list("coupons")) {
                JsonObject cp = e.getAsJsonObject().deepCopy();
                if (cp.get("level").getAsInt() <= mine) {
                    cp.addProperty("is_receive", taken(c, cp.get("id").getAsString()) != null);
                    coupons.add(cp);
                }
            }
            JsonObject next = next(s, lv);
            JsonObject info = new JsonObject();
            info.addProperty("mypower", have.size());
            info.addProperty("allpower", s.list("powers").size());
            info.addProperty("level", lv.get("name").getAsString());
            info.addProperty("nextlevel", next == null ? "" : next.get("name").getAsString());
            info.addProperty("nextlevelmoney", next == null ? 0 : next.get("money").getAsInt());
            info.addProperty("nickname", text(u, "nickname"));
            if (!text(u, "avatar").isEmpty()) { // none: left out
                info.addProperty("avatar", text(u, "avatar"));
            }
            info.addProperty("usemoney", u.has("balance") ? text(u, "balance") : "0.00");
            info.addProperty("isshop", "1".equals(text(u, "isshop")));
            JsonObject power = new JsonObject();
            power.add("data", have);
            JsonObject d = new JsonObject();
            d.add("data", info);
            d.add("list", list);
            d.add("coupon", coupons);
            d.add("power", power);
            JsonArray goods = new JsonArray();
            JsonObject ordinary = s.list("levels").get(0).getAsJsonObject();
            for (JsonElement e : s.list("goods")) {
                JsonObject g = e.getAsJsonObject(), o = new JsonObject();
                o.add("title", g.get("title"));
                o.add("thumb", g.get("thumb"));
                o.addProperty("marketprice", price(g, lv));
                o.addProperty("levelprice", price(g, ordinary));
                goods.add(o);
            }
            d.add("goodslist", goods);
            return d;
        });
        s.on("user/coupon_receive", c -> {
            JsonObject cp = s.find("coupons", "id", c.get("coupon_id"));
            if (cp == null || cp.get("level").getAsInt() > level(s, c.user()).get("level").getAsInt()) {
                throw new ShopServer.Refused("优惠券不存在");
            }
            if (taken(c, cp.get("id").getAsString()) != null) {
                throw new ShopServer.Refused("您已领取过该优惠券");
            }
            if (cp.get("total").getAsInt() <= 0) {
                throw new ShopServer.Refused("优惠券已领完");
            }
            cp.addProperty("total", cp.get("total").getAsInt() - 1);
            JsonObject t = new JsonObject();
            t.addProperty("id", s.newId());
            t.addProperty("user", c.uid());
            t.addProperty("coupon_id", cp.get("id").getAsString());
            t.addProperty("used", "0");
            t.addProperty("sn", String.format("%06d%06d", random.nextInt(1000000), random.nextInt(1000000)));
            t.addProperty("time", System.currentTimeMillis() / 1000);
            s.list("user_coupons").add(t);
            return null;
        });
        s.on("order/coupon_lists", c -> {
            BigDecimal money = new BigDecimal(c.get("money").isEmpty() ? "0" : c.get("money"));
            List<String> goods = Arrays.asList(c.get("goods_ids").split(","));
            JsonArray y = new JsonArray(), n = new JsonArray();
            for (JsonObject t : c.mine("user_coupons", "user")) {
                JsonObject cp = s.find("coupons", "id", t.get("coupon_id").getAsString());
                if (!"0".equals(cp.get("coupontype").getAsString())) {
                    continue;
                }
                JsonObject o = shown(cp, t);
                o.addProperty("id", t.get("id").getAsString());
                (usable(cp, t, money, goods) ? y : n).add(o);
            }
            JsonObject d = new JsonObject();
            d.add("y", y);
            d.add("n", n);
            return d;
        });
        s.on("user/favori_lists", c -> goodsLists(s, c.mine("favorites", "user"), "goods_id"));
        s.on("user/favorite", c -> {
            for (String id : c.ids("goods_ids", "请选择商品")) {
                JsonObject f = null;
                for (JsonObject r : c.mine("favorites", "user")) {
                    f = id.equals(r.get("goods_id").getAsString()) ? r : f;
                }
                if ("1".equals(c.get("type")) && f == null) {
                    if (s.find("goods", "id", id) == null) {
                        throw new ShopServer.Refused("商品不存在");
                    }
                    f = new JsonObject();
                    f.addProperty("user", c.uid());
                    f.addProperty("goods_id", id);
                    f.addProperty("time", System.currentTimeMillis() / 1000);
                    s.list("favorites").add(f);
                } else if ("-1".equals(c.get("type")) && f != null) {
                    s.list("favorites").remove(f);
                }
            }
            return null;
        });
        s.on("user/history_lists", c -> goodsLists(s, c.mine("history", "user"), "id"));
        s.on("user/history_del", c -> {
            List<String> ids = c.ids("ids", "请选择要删除的足迹");
            for (JsonObject h : c.mine("history", "user")) {
                if (ids.contains(h.get("id").getAsString())) {
                    s.list("history").remove(h);
                }
            }
            return null;
        });
    }

    /** Whether the user's coupon t (of coupon cp) is still valid and fits an order of this money and these goods. */
    static boolean usable(JsonObject cp, JsonObject t, BigDecimal money, List<String> goods) {
        return System.currentTimeMillis() / 1000 < end(cp, t)
                && money.compareTo(new BigDecimal(cp.get("enough").getAsString())) >= 0
                && (!cp.has("goods_id") || goods.contains(cp.get("goods_id").getAsString()));
    }

    /** When the user's coupon t (of coupon cp) runs out, in unix seconds. */
    static long end(JsonObject cp, JsonObject t) {
        return t.get("time").getAsLong() + cp.get("days").getAsLong() * 86400;
    }

    /** The user's coupon t (of coupon cp) as the coupon lists show it. */
    static JsonObject shown(JsonObject cp, JsonObject t) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"couponname", "deduct", "enough", "display_title"}) {
            o.add(k, cp.get(k));
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
        o.addProperty("used", text(t, "used"));
        o.addProperty("start_time", f.format(new Date(t.get("time").getAsLong() * 1000)));
        o.addProperty("end_time", f.format(new Date(end(cp, t) * 1000)));
        return o;
    }

    private static String date(JsonObject o, String k) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(o.get(k).getAsLong() * 1000));
    }

    private static String inviteCode(JsonObject u) {
        return "YQ" + u.get("id").getAsString();
    }

    /** A goods' price at a level: its market price times the level's discount, to the cent. */
    private static String price(JsonObject goods, JsonObject level) {
        return new BigDecimal(text(goods, "marketprice")).multiply(new BigDecimal(text(level, "discount")))
                .setScale(2, RoundingMode.HALF_UP).toString();
    }

    /** The user's level row (level 0 unless the user has one). */
    static JsonObject level(ShopServer s, JsonObject u) {
        JsonObject l = s.find("levels", "level", text(u, "level"));
        return l != null ? l : s.list("levels").get(0).getAsJsonObject();
    }

    /** The level after this one, or null at the top. */
    static JsonObject next(ShopServer s, JsonObject level) {
        for (JsonElement e : s.list("levels")) {
            if (e.getAsJsonObject().get("level").getAsInt() > level.get("level").getAsInt()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject taken(ShopServer.Call c, String couponId) {
        for (JsonObject t : c.mine("user_coupons", "user")) {
            if (couponId.equals(t.get("coupon_id").getAsString())) {
                return t;
            }
        }
        return null;
    }

    /** Favourites or footprints as goods grouped by day; each item's id is the row field idKey. */
    private static JsonObject goodsLists(ShopServer s, List<JsonObject> rows, String idKey) {
        rows.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        JsonObject d = new JsonObject();
        d.add("lists", ShopServer.days(rows, r -> date(r, "time"), r -> {
            JsonObject g = s.find("goods", "id", r.get("goods_id").getAsString()), o = new JsonObject();
            o.addProperty("id", r.get(idKey).getAsString());
            for (String k : new String[]{"title", "thumb", "marketprice"}) {
                o.add(k, g == null ? null : g.get(k));
            }
            return o;
        }));
        return d;
    }
}
