/* Stand-in shop server: each user's delivery addresses, exactly one of them the default (part of stubs/server, see ShopServer). */
package com.misatia.mpsj.server;

import static com.misatia.mpsj.server.ShopServer.text;

import com.google.gson.JsonObject;

import java.util.List;

public class AddressRoutes implements ShopServer.Routes {
    @Override
    public void register(final ShopServer s) {
        s.on("user/address", c -> {
            JsonObject d = new JsonObject();
            d.add("lists", s.gson.toJsonTree(c.mine("addresses", "uid")));
            return d;
        });
        s.on("user/save_address", c -> {
            JsonObject a = c.get("id").isEmpty() ? null : own(c);
            if (a == null) {
                a = new JsonObject();
                a.addProperty("id", s.newId());
                a.addProperty("uid", c.uid());
                a.addProperty("isdefault", "0");
                s.list("addresses").add(a);
            }
            for (String k : new String[]{"realname", "mobile", "province", "city", "area", "address"}) {
                a.addProperty(k, c.get(k));
            }
            if (c.get("isdefault").equals("1") || c.mine("addresses", "uid").size() == 1) {
                makeDefault(c, a);
            }
            return null;
        });
        s.on("user/default_address", c -> {
            makeDefault(c, own(c));
            return null;
        });
        s.on("user/del_address", c -> {
            JsonObject a = own(c);
            s.list("addresses").remove(a);
            List<JsonObject> rest = c.mine("addresses", "uid");
            if (a.get("isdefault").getAsString().equals("1") && rest.size() > 0) {
                makeDefault(c, rest.get(0));
            }
            return null;
        });
    }

    /** The user's address named by the id field, or a refusal. */
    private static JsonObject own(ShopServer.Call c) {
        for (JsonObject a : c.mine("addresses", "uid")) {
            if (text(a, "id").equals(c.get("id"))) {
                return a;
            }
        }
        throw new ShopServer.Refused("地址不存在");
    }

    private static void makeDefault(ShopServer.Call c, JsonObject a) {
        for (JsonObject e : c.mine("addresses", "uid")) {
            e.addProperty("isdefault", e == a ? "1" : "0");
        }
    }
}
