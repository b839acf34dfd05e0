// Stand-in for Umeng push's message store (obfuscated Umeng class, not served), kept in the "umeng_push" preferences:
// "messages" = [[msgId, type]], "sent" = [[a, b, type]], and one record per "state/<msgId>" and "action/<id>".
package com.umeng.message.proguard;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class m {
    public static class c {
        public String a;
        public String b;
    }

    public static class d {
        public String a;
        public String b;
        public String c;
    }

    private static m instance;
    private final SharedPreferences prefs;

    private m(Context context) {
        prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized m a(Context context) {
        if (instance == null) {
            instance = new m(context.getApplicationContext());
        }
        return instance;
    }

    public ArrayList<c> b() {
        ArrayList<c> list = new ArrayList<>();
        for (JSONArray row : rows("messages")) {
            c item = new c();
            item.a = row.optString(0);
            item.b = row.optString(1);
            list.add(item);
        }
        return list;
    }

    public ArrayList<d> d() {
        ArrayList<d> list = new ArrayList<>();
        for (JSONArray row : rows("sent")) {
            d item = new d();
            item.a = row.optString(0);
            item.b = row.optString(1);
            item.c = row.optString(2);
            list.add(item);
        }
        return list;
    }

    /** The state record of a message, or null. */
    public Object a(String msgId) {
        return prefs.getString("state/" + msgId, null);
    }

    public void a(String msgId, int state, long time, String extra) throws JSONException {
        put("state/" + msgId, new JSONObject().put("state", state).put("time", time).put("extra", extra));
    }

    /** The action record of a sent item, or null. */
    public Object c(String id) {
        return prefs.getString("action/" + id, null);
    }

    public void a(String id, String b, String action, long time) throws JSONException {
        put("action/" + id, new JSONObject().put("b", b).put("action", action).put("time", time));
    }

    private void put(String key, JSONObject record) {
        prefs.edit().putString(key, record.toString()).commit();
    }

    private ArrayList<JSONArray> rows(String key) {
        ArrayList<JSONArray> rows = new ArrayList<>();
        try {
            JSONArray all = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < all.length(); i++) {
                rows.add(all.getJSONArray(i));
            }
        } catch (JSONException ignored) {
        }
        return rows;
    }
}
