/*
 * Stand-in shop server: sign-up by invite code, WeChat sign-in and phone binding, the Me tab's profile and
 * counts, daily sign-in, logout and the user's coupons (part of stubs/server, see ShopServer). Reads the
 * collections of MemberRoutes (credits, user_coupons, coupons, levels, favorites, history), "orders"
 * ({uid, status "0" unpaid .. "3" done, "4" refund, iscomment}) and "new_phones" (phones whose code passed
 * open/login before they had an account). A user's WeChat is kept as "wechat" (as ProfileRoutes does).
 */
package com.misatia.mpsj.server;

import static com.misatia.mpsj.server.ShopServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;

public class UserRoutes implements ShopServer.Routes {

    @Override
    public void register(final ShopServer s) {
        s.on("open/inviteCode", c -> {
            JsonObject waiting = s.find("new_phones", "phone", c.get("phone"));
            if (waiting == null) {
                throw new ShopServer.Refused("请先验证手机号");
            }
            String inviter = inviter(s, c.get("shareCode"));
            s.list("new_phones").remove(waiting);
            String token = s.login(c.get("phone"));
            s.users.get(token).addProperty("inviter", inviter);
            return AccountRoutes.loginData(s, token);
        });
        s.on("open/wxLogin", c -> {
            JsonObject u = wxUser(s, c.get("openid"));
            if (u == null || c.get("openid").isEmpty()) {
                JsonObject a = ShopServer.fail("请绑定手机号");
                a.addProperty("status", 2);
                return a;
            }
            return AccountRoutes.loginData(s, s.login(text(u, "phone")));
        });
        s.on("open/is_register", c -> s.phones.containsKey(c.get("phone")) ? null : ShopServer.fail("该手机号未注册"));
        s.on("open/binding", c -> {
            String phone = c.get("phone");
            AccountRoutes.check(phone, c.get("code"));
            if (c.get("openid").isEmpty()) {
                throw new ShopServer.Refused("微信授权失败");
            }
            JsonObject other = wxUser(s, c.get("openid"));
            if (other != null && !phone.equals(text(other, "phone"))) {
                throw new ShopServer.Refused("该微信已绑定其他账号");
            }
            String inviter = s.phones.containsKey(phone) ? null : inviter(s, c.get("shareCode"));
            AccountRoutes.codes.remove(phone);
            String token = s.login(phone);
            JsonObject u = s.users.get(token);
            if (inviter != null) {
                u.addProperty("inviter", inviter);
            }
            bindWechat(u, c);
            return AccountRoutes.loginData(s, token);
        });
        s.on("user/info", c -> {
            JsonObject u = c.user(), d = new JsonObject();
            String uid = text(u, "id");
            JsonObject level = MemberRoutes.level(s, u), next = MemberRoutes.next(s, level);
            int[] orders = new int[5];
            for (JsonObject o : s.rows("orders", "uid", uid)) {
                int st = o.get("status").getAsInt();
                if (st >= 0 && st <= 4 && (st != 3 || "0".equals(text(o, "iscomment")))) {
                    orders[st]++;
                }
            }
            int coupons = 0;
            for (JsonObject t : s.rows("user_coupons", "user", uid)) {
                coupons += "0".equals(text(t, "used")) && valid(s, t) ? 1 : 0;
            }
            BigDecimal points = BigDecimal.ZERO;
            for (JsonObject r : s.rows("credits", "user", uid)) {
                BigDecimal v = new BigDecimal(text(r, "credit"));
                points = points.add("退款".equals(text(r, "type")) ? v.negate() : v);
            }
            d.addProperty("id", uid);
            d.addProperty("nickname", text(u, "nickname"));
            if (!text(u, "avatar").isEmpty()) { // none: left out
                d.addProperty("avatar", text(u, "avatar"));
            }
            d.addProperty("tel", text(u, "phone"));
            d.addProperty("level_name", text(level, "name"));
            d.addProperty("level_title", next == null ? text(level, "name") : "升级" + text(next, "name") + "享更多权益");
            d.addProperty("favorite", String.valueOf(s.rows("favorites", "user", uid).size()));
            d.addProperty("history", String.valueOf(s.rows("history", "user", uid).size()));
            d.addProperty("coupon", String.valueOf(coupons));
            d.addProperty("integral", points.toPlainString());
            d.addProperty("recharge", u.has("balance") ? text(u, "balance") : "0.00");
            String[] keys = {"noPayment", "noDeliver", "noReceipt", "noComment", "refund"};
            for (int i = 0; i < keys.length; i++) {
                d.addProperty(keys[i], String.valueOf(orders[i]));
            }
            d.addProperty("franchiser", "1".equals(text(u, "isshop")));
            d.addProperty("city_agent", "1".equals(text(u, "city_agent")));
            d.addProperty("province_agent", "1".equals(text(u, "province_agent")));
            d.addProperty("sign_in", signed(u));
            return d;
        });
        s.on("user/is_sign", c -> signed(c.user()));
        s.on("user/set_sign", c -> {
            JsonObject u = c.user();
            if (signed(u)) {
                throw new ShopServer.Refused("今日已签到");
            }
            u.addProperty("signday", LocalDate.now().toString());
            JsonObject r = new JsonObject();
            r.addProperty("user", text(u, "id"));
            r.addProperty("title", "每日签到");
            r.addProperty("img", "");
            r.addProperty("type", "签到");
            r.addProperty("credit", "5");
            r.addProperty("created_at", System.currentTimeMillis() / 1000);
            s.list("credits").add(r);
            return null;
        });
        s.on("user/logout", c -> {
            c.user();
            s.users.remove(c.get("access_token"));
            return null;
        });
        s.on("user/my_coupon", c -> {
            JsonArray online = new JsonArray(), store = new JsonArray();
            for (JsonObject t : c.mine("user_coupons", "user")) {
                JsonObject cp = s.find("coupons", "id", text(t, "coupon_id")), o = MemberRoutes.shown(cp, t);
                o.addProperty("status", valid(s, t));
                if ("1".equals(text(cp, "coupontype"))) {
                    o.addProperty("sn", text(t, "sn"));
                    o.addProperty("sn_img", s.url("/saas/app_v1/commission/qrcode?code=" + text(t, "sn")));
                    store.add(o);
                } else {
                    online.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.add("coupon", online);
            d.add("checkstand", store);
            return d;
        });
    }

    /** The id of the user whose invite code ("YQ" + id, as MemberRoutes hands out) this is. */
    private static String inviter(ShopServer s, String code) {
        for (JsonObject u : s.phones.values()) {
            if (code.equals("YQ" + text(u, "id"))) {
                return text(u, "id");
            }
        }
        throw new ShopServer.Refused(code.isEmpty() ? "请输入邀请码" : "邀请码不存在");
    }

    /** The user whose bound WeChat has this openid, or null. */
    static JsonObject wxUser(ShopServer s, String openid) {
        for (JsonObject u : s.phones.values()) {
            if (u.has("wechat") && text(u.getAsJsonObject("wechat"), "openid").equals(openid)) {
                return u;
            }
        }
        return null;
    }

    /** Keeps the WeChat user the call describes as the user's "wechat". */
    static void bindWechat(JsonObject u, ShopServer.Call c) {
        JsonObject wx = new JsonObject();
        for (String k : new String[]{"openid", "unionid", "nickname", "headimgurl", "sex", "province", "city", "country"}) {
            wx.addProperty(k, c.get(k));
        }
        u.add("wechat", wx);
    }

    private static boolean signed(JsonObject u) {
        return LocalDate.now().toString().equals(text(u, "signday"));
    }

    private static boolean valid(ShopServer s, JsonObject t) {
        return System.currentTimeMillis() / 1000 < MemberRoutes.end(s.find("coupons", "id", text(t, "coupon_id")), t);
    }

}
