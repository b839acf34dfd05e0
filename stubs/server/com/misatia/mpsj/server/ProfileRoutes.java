/*
 * Stand-in shop server: the account page and profile changes, WeChat binding, uploaded pictures and
 * messages (part of stubs/server, see ShopServer). Also stands in for WeChat's sign-in web API
 * (sns/oauth2/access_token, sns/userinfo), which the app reaches through the same mpsj.api setting.
 */
package com.misatia.mpsj.server;

import static com.misatia.mpsj.server.ShopServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ProfileRoutes implements ShopServer.Routes {
    /** Sign-in codes WeChat handed out when a WeChat user agreed: code -> that user's openid. */
    public static final Map<String, String> wxCodes = new HashMap<>();

    @Override
    public void register(final ShopServer s) {
        s.on("user/account", c -> {
            JsonObject u = c.user();
            JsonObject d = new JsonObject();
            for (String k : new String[]{"gender", "birthyear", "birthmonth", "birthday"}) {
                d.addProperty(k, text(u, k));
            }
            d.addProperty("avatar", text(u, "avatar").isEmpty() ? null : text(u, "avatar"));
            d.addProperty("level", MemberRoutes.level(s, u).get("name").getAsString());
            d.addProperty("mobile", text(u, "phone"));
            d.addProperty("is_pwd", u.has("paypwd"));
            d.addProperty("is_binding", u.has("wechat"));
            d.addProperty("wechat", u.has("wechat") ? text(u.getAsJsonObject("wechat"), "nickname") : "");
            return d;
        });
        s.on("img/push", c -> {
            c.user();
            String img = c.get("img");
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(img.substring(img.indexOf(',') + 1));
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (!img.startsWith("data:image/") || ImageIO.read(new ByteArrayInputStream(bytes)) == null) {
                throw new ShopServer.Refused("图片格式不正确");
            }
            JsonObject pic = new JsonObject();
            pic.addProperty("id", s.newId());
            pic.addProperty("img", Base64.getEncoder().encodeToString(bytes));
            s.list("images").add(pic);
            JsonObject d = new JsonObject();
            d.addProperty("url", s.url("/img/show?id=" + pic.get("id").getAsString()));
            return d;
        });
        s.on("/img/show", c -> {
            JsonObject pic = s.find("images", "id", c.get("id"));
            if (pic == null) {
                throw new ShopServer.Refused("图片不存在");
            }
            return Base64.getDecoder().decode(pic.get("img").getAsString());
        });
        s.on("user/avatar", c -> {
            if (c.get("url").isEmpty()) {
                throw new ShopServer.Refused("头像地址为空");
            }
            c.user().addProperty("avatar", c.get("url"));
            return null;
        });
        s.on("user/gender", c -> {
            int i = java.util.Arrays.asList("男", "女").indexOf(c.get("gender"));
            if (i < 0) {
                throw new ShopServer.Refused("性别不正确");
            }
            c.user().addProperty("gender", String.valueOf(i + 1));
            return null;
        });
        s.on("user/birthday", c -> {
            JsonObject u = c.user();
            if (!text(u, "birthyear").isEmpty()) {
                throw new ShopServer.Refused("生日已设置，不能修改");
            }
            LocalDate date;
            try {
                date = LocalDate.of(Integer.parseInt(c.get("year")), Integer.parseInt(c.get("month")), Integer.parseInt(c.get("day")));
            } catch (RuntimeException e) {
                throw new ShopServer.Refused("日期不正确");
            }
            if (date.isAfter(LocalDate.now())) {
                throw new ShopServer.Refused("日期不正确");
            }
            u.addProperty("birthyear", String.valueOf(date.getYear()));
            u.addProperty("birthmonth", String.format("%02d", date.getMonthValue()));
            u.addProperty("birthday", String.format("%02d", date.getDayOfMonth()));
            return null;
        });
        s.on("user/phone", c -> {
            JsonObject u = c.user();
            String mobile = c.get("mobile");
            checkCode(mobile, c.get("code"));
            if (s.phones.containsKey(mobile) && s.phones.get(mobile) != u) {
                throw new ShopServer.Refused("该手机号已被其他账号使用");
            }
            AccountRoutes.codes.remove(mobile);
            s.phones.remove(text(u, "phone"));
            u.addProperty("phone", mobile);
            s.phones.put(mobile, u);
            return null;
        });
        s.on("user/pwd", c -> {
            JsonObject u = c.user();
            checkCode(text(u, "phone"), c.get("code"));
            if (!c.get("passwd").matches("[0-9a-fA-F]{32}")) {
                throw new ShopServer.Refused("密码格式不正确");
            }
            AccountRoutes.codes.remove(text(u, "phone"));
            u.addProperty("paypwd", c.get("passwd").toLowerCase());
            return null;
        });
        s.on("user/binding", c -> {
            JsonObject u = c.user();
            if (c.get("openid").isEmpty()) {
                throw new ShopServer.Refused("微信授权失败");
            }
            JsonObject other = UserRoutes.wxUser(s, c.get("openid"));
            if (other != null && other != u) {
                throw new ShopServer.Refused("该微信已绑定其他账号");
            }
            UserRoutes.bindWechat(u, c);
            return null;
        });
        s.on("user/relieve_wx", c -> {
            if (c.user().remove("wechat") == null) {
                throw new ShopServer.Refused("尚未绑定微信");
            }
            return null;
        });
        s.on("message/lists", c -> {
            c.user();
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("msg_types")) {
                JsonObject t = e.getAsJsonObject();
                List<JsonObject> msgs = messages(s, text(t, "type"));
                JsonObject row = new JsonObject();
                row.addProperty("type", text(t, "type"));
                row.addProperty("name", text(t, "name"));
                row.addProperty("img120", text(t, "img120"));
                row.addProperty("count", msgs.size());
                row.addProperty("msg", msgs.isEmpty() ? "" : text(msgs.get(0), "title"));
                row.addProperty("time", msgs.isEmpty() ? "" : text(msgs.get(0), "createtime"));
                out.add(row);
            }
            return out;
        });
        s.on("message/news", c -> {
            c.user();
            if (s.find("msg_types", "type", c.get("type")) == null) {
                throw new ShopServer.Refused("消息类型不存在");
            }
            return c.page(messages(s, c.get("type")));
        });

        // WeChat's web API. "status" only makes the server pass these answers on as they are.
        s.on("/sns/oauth2/access_token", c -> {
            String openid = wxCodes.remove(c.get("code"));
            // Unlike WeChat, which also requires the app secret and rejects a wrong one, this stub
            // ignores any secret and only checks that appid is non-empty and grant_type is
            // authorization_code. A code also stays usable here until it is exchanged once,
            // whereas WeChat's sign-in codes expire after about five minutes.
            if (openid == null || !c.get("grant_type").equals("authorization_code") || c.get("appid").isEmpty()) {
                return wxError(40029, "invalid code");
            }
            // Unlike WeChat's answer, this one lacks refresh_token and scope. The token stored in
            // wx_tokens also never expires, although the answer gives expires_in as 7200 seconds,
            // so /sns/userinfo accepts it for as long as the server runs.
            JsonObject t = new JsonObject();
            t.addProperty("access_token", UUID.randomUUID().toString());
            t.addProperty("openid", openid);
            s.list("wx_tokens").add(t);
            JsonObject answer = t.deepCopy();
            answer.addProperty("expires_in", 7200);
            answer.addProperty("status", 0);
            return answer;
        });
        s.on("/sns/userinfo", c -> {
            JsonObject t = s.find("wx_tokens", "access_token", c.get("access_token"));
            JsonObject wxUser = s.find("wx_users", "openid", c.get("openid"));
            if (t == null || wxUser == null || !text(t, "openid").equals(c.get("openid"))) {
                return wxError(40001, "invalid credential, access_token is invalid");
            }
            JsonObject answer = wxUser.deepCopy();
            answer.addProperty("status", 0);
            return answer;
        });
    }

    private static void checkCode(String phone, String code) {
        if (!phone.matches("\\d{11}")) {
            throw new ShopServer.Refused("手机号格式不正确");
        }
        AccountRoutes.check(phone, code);
    }

    /** The messages of a type, newest first. */
    private static List<JsonObject> messages(ShopServer s, String type) {
        List<JsonObject> out = s.rows("messages", "type", type);
        out.sort((a, b) -> text(b, "createtime").compareTo(text(a, "createtime")));
        return out;
    }

    private static JsonObject wxError(int code, String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("errcode", code);
        e.addProperty("errmsg", msg);
        e.addProperty("status", 1);
        return e;
    }

}
