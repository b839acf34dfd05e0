/*
 * Stand-in shop server: order confirmation, orders and their states, paying them, order lists and returns (part of
 * stubs/server, see ShopServer). Orders {id, ordersn, uid, status (0 unpaid, 1 paid, 2 sent, 3 received, -1 closed),
 * price, couponprice, coupon_id, remark, sendtype, realname, mobile, province, city, area, address, createtime, paytime,
 * sendtime, finishtime (unix seconds), final_cancel (ms), goods: [{name (the shop), status (sent), goods_price,
 * express_price, goods_couponprice, total, lists: [{goodsid, optionid, title, go_title, thumb, price, oldprice, total}]}]}.
 * Cart rows {id, user, goods_id, option_id, total, selected}: the selected ones are checked out.
 */
package com.misatia.mpsj.server;

import static com.misatia.mpsj.server.ShopServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import static com.misatia.mpsj.server.WalletRoutes.dec;
import static com.misatia.mpsj.server.WalletRoutes.money;

public class OrderRoutes implements ShopServer.Routes {
    /** Dispatch id of fetching the goods in person: no address needed. */
    static final String PICKUP = "4444";

    @Override
    public void register(final ShopServer s) {
        s.on("order/confirm", c -> {
            List<JsonObject> lines = lines(s, c);
            JsonObject d = new JsonObject(), a = address(c, c.get("address_id"));
            d.add("address", a == null ? new JsonObject() : a);
            d.add("dispatch", s.list("dispatch"));
            d.add("express", s.list("dispatch").get(0).getAsJsonObject().get("price"));
            d.add("shop_name", lines.get(0).get("express"));
            JsonArray all = new JsonArray();
            lines.forEach(all::add);
            d.add("lists", c.get("goods_id").isEmpty() ? all : lines.get(0));
            return d;
        });
        s.on("order/used_coupon_count", c -> coupons(s, c, new BigDecimal(c.get("money")), c.get("goods_ids")).size());
        s.on("order/submit", c -> {
            List<JsonObject> lines = lines(s, c);
            JsonObject dispatch = s.find("dispatch", "id", c.get("dispatch_id")), a = address(c, c.get("address_id"));
            if (dispatch == null) {
                throw new ShopServer.Refused("请选择配送方式");
            }
            if (a == null && !PICKUP.equals(c.get("dispatch_id"))) {
                throw new ShopServer.Refused("请选择地址");
            }
            BigDecimal goods = BigDecimal.ZERO, express = dec(dispatch, "price"), coupon = BigDecimal.ZERO;
            List<String> ids = new ArrayList<>();
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject l : lines) {
                BigDecimal sum = dec(l, "marketprice").multiply(dec(l, "total"));
                goods = goods.add(sum);
                ids.add(text(l, "goodsid"));
                JsonObject g = groups.computeIfAbsent(text(l, "express"), k -> {
                    JsonObject n = new JsonObject();
                    n.addProperty("name", k);
                    n.addProperty("status", false);
                    n.add("lists", new JsonArray());
                    n.addProperty("goods_price", "0");
                    n.addProperty("total", 0);
                    n.addProperty("express_price", "0.00");
                    n.addProperty("goods_couponprice", "0.00");
                    return n;
                }), item = new JsonObject();
                for (String[] k : new String[][]{{"goodsid", "goodsid"}, {"optionid", "optionid"}, {"title", "title"},
                        {"go_title", "optiontitle"}, {"thumb", "thumb"}, {"price", "marketprice"}, {"oldprice", "productprice"}, {"total", "total"}}) {
                    item.add(k[0], l.get(k[1]));
                }
                g.getAsJsonArray("lists").add(item);
                g.addProperty("goods_price", money(dec(g, "goods_price").add(sum)));
                g.addProperty("total", g.get("total").getAsInt() + l.get("total").getAsInt());
            }
            if (!c.get("coupon_id").isEmpty()) {
                JsonObject t = null;
                for (JsonObject userCoupon : coupons(s, c, goods.add(express), String.join(",", ids))) {
                    t = text(userCoupon, "id").equals(c.get("coupon_id")) ? userCoupon : t;
                }
                if (t == null) {
                    throw new ShopServer.Refused("优惠券不可用");
                }
                t.addProperty("used", "1");
                coupon = dec(s.find("coupons", "id", text(t, "coupon_id")), "deduct");
            }
            long now = System.currentTimeMillis();
            JsonObject o = new JsonObject();
            String id = s.newId();
            o.addProperty("id", id);
            o.addProperty("ordersn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + id);
            o.addProperty("uid", c.uid());
            o.addProperty("status", "0");
            o.addProperty("price", money(goods.add(express).subtract(coupon).max(BigDecimal.ZERO)));
            o.addProperty("couponprice", money(coupon));
            o.addProperty("coupon_id", c.get("coupon_id"));
            o.addProperty("remark", c.get("remark"));
            o.addProperty("sendtype", "0");
            for (String k : new String[]{"realname", "mobile", "province", "city", "area", "address"}) {
                o.addProperty(k, a == null ? "" : text(a, k));
            }
            o.addProperty("createtime", "" + now / 1000);
            o.addProperty("final_cancel", "" + (now + 30 * 60000));
            for (JsonObject l : lines) {
                if (l.has("cart")) {
                    s.list("cart").remove(s.find("cart", "id", text(l, "cart")));
                }
            }
            JsonObject first = groups.values().iterator().next();
            first.addProperty("express_price", money(express));
            first.addProperty("goods_couponprice", money(coupon));
            JsonArray all = new JsonArray();
            groups.values().forEach(all::add);
            o.add("goods", all);
            s.list("orders").add(o);
            JsonObject d = new JsonObject();
            d.add("ordersn", o.get("ordersn"));
            d.add("price", o.get("price"));
            return d;
        });
        s.on("pay/balance", c -> {
            JsonObject u = c.user(), o = unpaid(s, c);
            String pwd = text(u, "paypwd");
            if (pwd.isEmpty()) {
                throw new ShopServer.Refused("请先设置支付密码");
            }
            if (!pwd.equalsIgnoreCase(c.get("passwd"))) {
                throw new ShopServer.Refused("支付密码错误");
            }
            BigDecimal left = dec(u, "balance").subtract(dec(o, "price"));
            if (left.signum() < 0) {
                throw new ShopServer.Refused("余额不足");
            }
            u.addProperty("balance", money(left));
            paid(s, text(o, "ordersn"));
            return null;
        });
        s.on("pay/ali", c -> WalletRoutes.payInfo(s, true, c.get("ordersn"), text(unpaid(s, c), "price")));
        s.on("pay/wx_unifiedorder", c -> WalletRoutes.payInfo(s, false, c.get("ordersn"), text(unpaid(s, c), "price")));
        s.on("order/lists", c -> {
            JsonArray shown = new JsonArray();
            for (JsonObject o : orders(c)) {
                String type = c.get("type");
                if (type.isEmpty() || text(o, "status").equals(type) && (!type.equals("3") || text(o, "iscomment").equals("0"))) {
                    shown.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.add("lists", c.page(shown));
            return d;
        });
        s.on("order/info", c -> {
            for (JsonObject o : orders(c)) {
                if (text(o, "id").equals(c.get("id"))) {
                    JsonObject d = o.deepCopy();
                    d.add("orderid", o.get("id"));
                    d.addProperty("status_name", name(text(o, "status")));
                    d.addProperty("final_receipt", o.has("sendtime") ? "" + (o.get("sendtime").getAsLong() + 7 * 86400) * 1000 : "");
                    return s.ok(d);
                }
            }
            throw new ShopServer.Refused("订单不存在");
        });
        s.on("order/cancel", c -> {
            JsonObject o = state(s, c, "0"), t = s.find("user_coupons", "id", text(o, "coupon_id"));
            o.addProperty("status", "-1");
            if (t != null) {
                t.addProperty("used", "0");
            }
            return null;
        });
        s.on("order/reminder", c -> {
            state(s, c, "1").addProperty("remindtime", "" + System.currentTimeMillis() / 1000);
            return null;
        });
        s.on("order/finish", c -> {
            JsonObject o = state(s, c, "2");
            o.addProperty("status", "3");
            o.addProperty("finishtime", "" + System.currentTimeMillis() / 1000);
            return null;
        });
        s.on("order/delete", c -> {
            s.list("orders").remove(state(s, c, "-1"));
            return null;
        });
        s.on("order/status", c -> {
            state(s, c, "0");
            return null;
        });
        s.on("order/again", c -> {
            for (JsonObject l : ReviewRoutes.goods(ReviewRoutes.order(s, c))) {
                JsonObject row = null;
                for (JsonObject r : c.mine("cart", "user")) {
                    row = text(r, "goods_id").equals(text(l, "goodsid"))
                            && text(r, "option_id").equals(text(l, "optionid")) ? r : row;
                }
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("id", s.newId());
                    row.addProperty("user", c.uid());
                    row.add("goods_id", l.get("goodsid"));
                    row.add("option_id", l.get("optionid"));
                    row.addProperty("total", 0);
                    row.addProperty("selected", false);
                    s.list("cart").add(row);
                }
                row.addProperty("total", row.get("total").getAsInt() + l.get("total").getAsInt());
            }
            return null;
        });
        s.on("order/refund_list", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : orders(c)) {
                JsonArray goods = new JsonArray();
                boolean done = true;
                String state = "";
                for (JsonObject r : c.mine("refunds", "uid")) {
                    if (text(r, "orderid").equals(text(o, "id"))) {
                        for (JsonObject l : ReviewRoutes.goods(o)) {
                            if (text(l, "goodsid").equals(text(r, "goodsid"))) {
                                JsonObject g = new JsonObject();
                                g.add("thumb", l.get("thumb"));
                                goods.add(g);
                            }
                        }
                        done &= r.get("refund_status").getAsInt() == 2;
                        state = text(r, "status_name");
                    }
                }
                if (goods.size() > 0) {
                    JsonObject d = new JsonObject();
                    for (String k : new String[]{"id", "ordersn", "price", "status"}) {
                        d.add(k, o.get(k));
                    }
                    d.add("goods", goods);
                    d.addProperty("refundstate", state);
                    d.addProperty("is_refund", done);
                    out.add(d);
                }
            }
            return c.page(out);
        });
    }

    /** What a paid notice of order ordersn does (balance pay, or the notice Alipay and WeChat send): the order is paid. */
    public static void paid(ShopServer s, String ordersn) {
        JsonObject o = s.find("orders", "ordersn", ordersn);
        o.addProperty("status", "1");
        o.addProperty("paytime", "" + System.currentTimeMillis() / 1000);
    }

    /** The user's orders, newest first, each with whether all its goods are reviewed and each group's refund state. */
    static List<JsonObject> orders(ShopServer.Call c) {
        List<String> reviewed = ReviewRoutes.keys(c, "goods_comments");
        List<JsonObject> refunds = c.mine("refunds", "uid"), out = new ArrayList<>();
        for (JsonObject o : c.mine("orders", "uid")) {
            boolean all = true;
            for (JsonElement g : o.getAsJsonArray("goods")) {
                int refund = 0;
                for (JsonElement l : g.getAsJsonObject().getAsJsonArray("lists")) {
                    String key = text(o, "id") + "/" + text(l.getAsJsonObject(), "goodsid");
                    all &= reviewed.contains(key);
                    for (JsonObject x : refunds) {
                        refund = key.equals(text(x, "orderid") + "/" + text(x, "goodsid"))
                                ? Math.max(refund, x.get("refund_status").getAsInt()) : refund;
                    }
                }
                g.getAsJsonObject().addProperty("refund_status", refund);
            }
            o.addProperty("iscomment", all ? "1" : "0");
            out.add(0, o);
        }
        return out;
    }

    /** The user's order named by orderid, refused unless it is in the given state. */
    static JsonObject state(ShopServer s, ShopServer.Call c, String status) {
        JsonObject o = ReviewRoutes.order(s, c);
        if (!text(o, "status").equals(status)) {
            throw new ShopServer.Refused("订单状态已改变，请刷新");
        }
        return o;
    }

    /** The user's order numbered ordersn, refused unless still unpaid. */
    static JsonObject unpaid(ShopServer s, ShopServer.Call c) {
        JsonObject o = s.find("orders", "ordersn", c.get("ordersn"));
        if (o == null || !text(o, "uid").equals(c.uid()) || !text(o, "status").equals("0")) {
            throw new ShopServer.Refused("订单不存在或已支付");
        }
        return o;
    }

    /** The goods being bought: the one goods asked for, or the cart rows last sent to checkout. */
    static List<JsonObject> lines(ShopServer s, ShopServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        if (!c.get("goods_id").isEmpty()) {
            out.add(line(s, c.get("goods_id"), c.get("optionid"), c.get("total")));
            return out;
        }
        for (JsonObject r : c.mine("cart", "user")) {
            if (r.get("selected").getAsBoolean()) {
                JsonObject l = line(s, text(r, "goods_id"), text(r, "option_id"), text(r, "total"));
                l.add("cart", r.get("id"));
                out.add(l);
            }
        }
        if (out.isEmpty()) {
            throw new ShopServer.Refused("请选择商品");
        }
        return out;
    }

    /** One goods line as the confirmation shows it, "express" naming the shop it ships from. */
    static JsonObject line(ShopServer s, String goodsid, String optionid, String total) {
        JsonObject g = GoodsRoutes.goods(s, goodsid), src = GoodsRoutes.option(g, optionid);
        boolean plain = !g.has("option") || g.getAsJsonArray("option").size() == 0;
        String stock = text(src, "stock");
        if (!total.matches("[1-9]\\d{0,5}") || !stock.isEmpty() && Integer.parseInt(total) > Integer.parseInt(stock)) {
            throw new ShopServer.Refused("库存不足");
        }
        JsonObject l = new JsonObject();
        l.addProperty("goodsid", goodsid);
        l.addProperty("optionid", plain ? "" : optionid);
        l.addProperty("optiontitle", text(src, "title"));
        l.add("title", g.get("title"));
        l.add("thumb", g.get("thumb"));
        l.add("marketprice", src.get("marketprice"));
        l.add("productprice", src.get("productprice"));
        l.addProperty("stock", stock);
        l.addProperty("total", total);
        l.addProperty("express", GoodsRoutes.shop(g));
        return l;
    }

    /** The user's address of that id, else the default one, or null. */
    static JsonObject address(ShopServer.Call c, String id) {
        JsonObject pick = null;
        for (JsonObject a : c.mine("addresses", "uid")) {
            if ((id.isEmpty() ? text(a, "isdefault").equals("1") : text(a, "id").equals(id))) {
                pick = a;
            }
        }
        return pick;
    }

    /** The user's unused order coupons that fit this money and these goods. */
    static List<JsonObject> coupons(ShopServer s, ShopServer.Call c, BigDecimal money, String goodsIds) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : c.mine("user_coupons", "user")) {
            JsonObject cp = s.find("coupons", "id", text(t, "coupon_id"));
            if (text(t, "used").equals("0") && cp != null && text(cp, "coupontype").equals("0")
                    && MemberRoutes.usable(cp, t, money, Arrays.asList(goodsIds.split(",")))) {
                out.add(t);
            }
        }
        return out;
    }

    static String name(String status) {
        switch (status) {
            case "0":
                return "待付款";
            case "1":
                return "待发货";
            case "2":
                return "待收货";
            case "3":
                return "交易完成";
            case "4":
                return "退换货";
            default:
                return "交易关闭";
        }
    }
}
