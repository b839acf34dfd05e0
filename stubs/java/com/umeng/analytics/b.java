// Stand-in for Umeng's page-path tracker (obfuscated Umeng class, not served): the pages of the current session with their time shown.
package com.umeng.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class b {
    private static final b instance = new b();
    private final JSONObject pages = new JSONObject();
    private String page;
    private long start;

    public static b a() {
        return instance;
    }

    synchronized void startPage(String name) {
        page = name;
        start = System.currentTimeMillis();
    }

    /** Ends the page view, adds its time to the path and returns the view. */
    synchronized JSONObject endPage(String name) {
        JSONObject view = new JSONObject();
        try {
            long shown = name.equals(page) ? System.currentTimeMillis() - start : 0;
            pages.put(name, pages.optLong(name) + shown);
            view.put("page_name", name).put("duration", shown);
        } catch (JSONException ignored) {
        }
        return view;
    }

    /** A copy of the current page path. */
    public synchronized JSONObject j() {
        try {
            return new JSONObject(pages.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
