/* Stand-in shop server: each user's delivery addresses, exactly one of them the default (part of stubs/server, see ShopServer). */
package com.misatia.mpsj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AddressRoutes implements ShopServer.Routes {
    @Override
    public void register(final ShopServer s) {
        s.on("user/address", c -> {
            JsonObject d = new JsonObject();
            d.add("lists", mine(s, c));
            return d;
        });
        s.on("user/save_address", c -> {
            JsonObject a = c.get("id").isEmpty() ? null : own(s, c);
            if (a == null) {
                a = new JsonObject();
                a.addProperty("id", s.newId());
                a.addProperty("uid", c.user().get("id").getAsString());
                a.addProperty("isdefault", "0");
                s.list("addresses").add(a);
            }
            for (String k : new String[]{"realname", "mobile", "province", "city", "area", "address"}) {
                a.addProperty(k, c.get(k));
            }
            if (c.get("isdefault").equals("1") || mine(s, c).size() == 1) {
                makeDefault(s, c, a);
            }
            return null;
        });
        s.on("user/default_address", c -> {
            makeDefault(s, c, own(s, c));
            return null;
        });
        s.on("user/del_address", c -> {
            JsonObject a = own(s, c);
            s.list("addresses").remove(a);
            JsonArray rest = mine(s, c);
            if (a.get("isdefault").getAsString().equals("1") && rest.size() > 0) {
                makeDefault(s, c, rest.get(0).getAsJsonObject());
            }
            return null;
        });
    }

    private static JsonArray mine(ShopServer s, ShopServer.Call c) {
        String uid = c.user().get("id").getAsString();
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("addresses")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                out.add(e);
            }
        }
        return out;
    }

    /** The user's address named by the id field, or a refusal. */
    private static JsonObject own(ShopServer s, ShopServer.Call c) {
        for (JsonElement e : mine(s, c)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(c.get("id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ShopServer.Refused("地址不存在");
    }

    private static void makeDefault(ShopServer s, ShopServer.Call c, JsonObject a) {
        for (JsonElement e : mine(s, c)) {
            e.getAsJsonObject().addProperty("isdefault", e == a ? "1" : "0");
        }
    }
}
