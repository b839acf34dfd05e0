/*
 * Each record is stored as one JSON string under the key network/host in the httpdns_cache file.
 * The same host is therefore kept separately for each network, and a new answer for the same pair
 * replaces the old one. Enabling keeps a context that the read and write methods go through;
 * disabling drops it.
 */
package com.alibaba.sdk.android.httpdns.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Persists host records per network in the app's private preferences once enabled with a context. */
public class CacheManager {
    private static volatile Context context;

    public static void setEnabled(Context ctx, boolean enabled) {
        // The application context is kept rather than the given one; disabling stores null, which
        // isEnabled reports as off.
        context = enabled ? ctx.getApplicationContext() : null;
    }

    public static boolean isEnabled() {
        return context != null;
    }

    /** The type of the active network, e.g. "WIFI", or "none". */
    public static String getNetworkName() {
        Context ctx = context;
        // Without a context or an active network, the name falls back to "none".
        NetworkInfo info = ctx == null ? null : ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        String name = info == null ? null : info.getTypeName();
        return name == null ? "none" : name;
    }

    public static List<HostRecord> getRecords() {
        List<HostRecord> records = new ArrayList<>();
        if (!isEnabled()) {
            return records;
        }
        // An entry that is not a string or lacks a field throws inside the try and is skipped, so
        // one bad entry does not drop the rest.
        for (Object value : prefs().getAll().values()) {
            try {
                JSONObject o = new JSONObject((String) value);
                HostRecord r = new HostRecord();
                r.host = o.getString("host");
                r.network = o.getString("network");
                r.queryTime = o.getString("time");
                r.ips = new ArrayList<>();
                JSONArray ips = o.getJSONArray("ips");
                for (int i = 0; i < ips.length(); i++) {
                    IpRecord ip = new IpRecord();
                    // Each address is stored as a two-element array, [ip, ttl], mirroring how add
                    // writes it.
                    ip.ip = ips.getJSONArray(i).getString(0);
                    ip.ttl = ips.getJSONArray(i).getString(1);
                    r.ips.add(ip);
                }
                records.add(r);
            } catch (Exception ignored) {
            }
        }
        return records;
    }

    public static void add(HostRecord record) {
        try {
            JSONArray ips = new JSONArray();
            for (IpRecord ip : record.ips) {
                ips.put(new JSONArray().put(ip.ip).put(ip.ttl));
            }
            String json = new JSONObject().put("host", record.host).put("network", record.network)
                    .put("time", record.queryTime).put("ips", ips).toString();
            // apply writes in the background; any exception while building or writing the record
            // is dropped, and nothing is saved for it.
            prefs().edit().putString(key(record), json).apply();
        } catch (Exception ignored) {
        }
    }

    public static void remove(HostRecord record) {
        prefs().edit().remove(key(record)).apply();
    }

    private static String key(HostRecord record) {
        // For example, network WIFI and host a.com give the key WIFI/a.com.
        return record.network + "/" + record.host;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("httpdns_cache", Context.MODE_PRIVATE);
    }
}
