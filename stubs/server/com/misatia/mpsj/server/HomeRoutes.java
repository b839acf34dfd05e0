/* Stand-in shop server: the home tab (banners, main page, unread count, update check) (part of stubs/server, see ShopServer). */
package com.misatia.mpsj.server;

import static com.misatia.mpsj.server.ShopServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class HomeRoutes implements ShopServer.Routes {

    @Override
    public void register(final ShopServer s) {
        s.on("shop/thumbs", c -> s.list("banners"));
        s.on("shop/goods", c -> {
            JsonArray hot = new JsonArray(), bargain = new JsonArray();
            String keyword = "";
            int most = -1;
            for (JsonElement e : s.list("goods")) {
                JsonObject g = e.getAsJsonObject();
                if ("1".equals(text(g, "hot"))) {
                    hot.add(g);
                    if (Integer.parseInt(text(g, "sales")) > most) {
                        most = Integer.parseInt(text(g, "sales"));
                        keyword = text(g, "title");
                    }
                }
            }
            for (JsonElement e : s.list("bargains")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                JsonObject g = s.find("goods", "id", text(b, "goodsid"));
                if (g != null) {
                    b.addProperty("goodsname", text(g, "title"));
                    b.addProperty("marketprice", text(g, "marketprice"));
                    bargain.add(b);
                }
            }
            JsonObject d = new JsonObject();
            d.add("bargain", bargain);
            d.add("hot", hot);
            d.addProperty("keyword", keyword);
            d.add("notice", s.list("notices"));
            return d;
        });
        s.on("message/count", c -> {
            c.user();
            return String.valueOf(s.list("messages").size());
        });
        s.on("/s_cloud/load_alert/alert_api.php", c -> {
            JsonObject latest = null;
            for (JsonElement e : s.list("app_versions")) {
                JsonObject v = e.getAsJsonObject();
                if (text(v, "appid").equals(c.get("app_id")) && (latest == null || newer(text(v, "version"), text(latest, "version")))) {
                    latest = v;
                }
            }
            JsonObject a = latest == null ? new JsonObject() : latest.deepCopy();
            a.addProperty("is_open", latest != null && newer(text(latest, "version"), c.get("app_version")) ? 1 : 0);
            a.addProperty("status", 0);
            return a;
        });
    }


    /** Whether dotted version a is above b ("1.10" > "1.9"; a part that is not a number counts 0). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
