/* Stand-in shop server: the nearby-stores tab (store categories, stores near a position) (part of stubs/server, see ShopServer). */
package com.misatia.mpsj.server;

import static com.misatia.mpsj.server.ShopServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class StoreRoutes implements ShopServer.Routes {

    @Override
    public void register(final ShopServer s) {
        s.on("store/type", c -> s.list("store_types"));
        s.on("store/lists", c -> {
            double lat = num(c.get("lat")), lng = num(c.get("lng"));
            boolean here = lat != 0 || lng != 0;
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.list("stores")) {
                JsonObject st = e.getAsJsonObject();
                if (has(st, "province", c.get("province")) && has(st, "scity", c.get("city")) && has(st, "area", c.get("area"))
                        && (c.get("categoryid").isEmpty() || c.get("categoryid").equals(text(st, "categoryid")))
                        && (text(st, "name").contains(c.get("keyword")) || text(st, "business_main").contains(c.get("keyword")))) {
                    JsonObject o = st.deepCopy();
                    o.addProperty("distance", here ? String.format("%.2f", km(lat, lng, num(text(st, "lat")), num(text(st, "lng")))) : "");
                    o.addProperty("star", String.format("%.1f", ReviewRoutes.score(s, text(st, "id"))));
                    found.add(o);
                }
            }
            if (here) {
                found.sort((a, b) -> Double.compare(num(text(a, "distance")), num(text(b, "distance"))));
            }
            JsonArray out = new JsonArray();
            found.forEach(out::add);
            return out;
        });
    }

    /** The store's goods (rows of "goods" whose ids the store lists). */
    static JsonArray goods(ShopServer s, JsonObject store) {
        JsonArray out = new JsonArray();
        if (store.has("goods")) {
            for (JsonElement id : store.getAsJsonArray("goods")) {
                JsonObject g = s.find("goods", "id", id.getAsString());
                if (g != null) {
                    out.add(g);
                }
            }
        }
        return out;
    }

    /** Whether a filter is unset or the field starts with it ("上海市" for "上海"). */
    private static boolean has(JsonObject o, String k, String filter) {
        return text(o, k).startsWith(filter);
    }


    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
