/*
 * Reads an integer defcon level from the imprint and uses it to strip keys from outgoing analytics
 * JSON. Level 0 leaves the content untouched, and each higher level removes more. trimEventData
 * and trimSessionData both switch on getDefcon. At level 2, each puts back a synthetic one-minute
 * session, built by buildSessionMarkers or buildSession. The singleton keeps no mutable state, so
 * the level is read again on every trim call.
 */
package com.umeng.analytics.pro;

import android.content.Context;

import com.umeng.commonsdk.framework.UMEnvelopeBuild;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefconManager {
    private static final int DEFCON_0 = 0;
    private static final int DEFCON_1 = 1;
    private static final int DEFCON_2 = 2;
    private static final int DEFCON_3 = 3;

    /**
     * Fixed length of every synthetic session. For example, a start at t gives an end of t + 60000
     * and a duration of 60000.
     */
    private final long sessionDurationMillis = 60000L;

    private DefconManager() {
    }

    /**
     * Holder idiom: the JVM creates the instance lazily, exactly once, on the first getInstance
     * call.
     */
    private static class Holder {
        public static final DefconManager instance = new DefconManager();
    }

    public static DefconManager getInstance() {
        return Holder.instance;
    }

    public int getDefcon(Context context) {
        // Falls back to "0" when the imprint has no defcon entry. A non-numeric value makes
        // Integer.valueOf throw NumberFormatException, which propagates to the trim methods.
        return Integer.valueOf(UMEnvelopeBuild.imprintProperty(context, "defcon", String.valueOf(DEFCON_0)));
    }

    public void trimEventData(JSONObject content, Context context) {
        // A level outside 0 to 3 matches no case, so the content is left as is.
        switch (getDefcon(context)) {
            case DEFCON_0:
                // 无需阉割
                break;
            case DEFCON_1:
                content.remove("events");
                g.a(context).f();
                break;
            case DEFCON_2:
                content.remove("events");
                content.remove("session");
                content.remove("pageview");
                try {
                    // Runs after the removes, so the session key ends up holding only the begin
                    // and end markers. If put fails, the key stays absent.
                    content.put("session", buildSessionMarkers());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                g.a(context).f();
                break;
            case DEFCON_3:
                content.remove("events");
                content.remove("session");
                content.remove("pageview");
                g.a(context).f();
                break;
        }
    }

    public void trimSessionData(JSONObject content, Context context) {
        switch (getDefcon(context)) {
            case DEFCON_0:                                //无需阉割
                break;
            case DEFCON_1:
                content.remove("error");
                content.remove("ekv");
                content.remove("gkv");
                g.a(context).a(false, true);
                break;
            case DEFCON_2:                                // 仅包含应用统计、设备信息与Session
                content.remove("sessions");
                try {
                    // The removed sessions value is replaced by a single synthetic session object,
                    // not an array.
                    content.put("sessions", buildSession());
                } catch (Exception e) {
                }
                content.remove("error");
                content.remove("ekv");
                content.remove("gkv");
                g.a(context).a(false, true);
                break;
            case DEFCON_3:                                //仅包含应用统计与设备信息
                content.remove("sessions");
                content.remove("error");
                content.remove("ekv");
                content.remove("gkv");
                g.a(context).a(false, true);
                break;
        }
    }

    public JSONObject buildSession() {
        JSONObject session = new JSONObject();
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // The id comes from p.a().d(), the same value the markers use for both begin and end.
            session.put("id", p.a().d());
            session.put("start_time", currentTimeMillis);
            session.put("end_time", currentTimeMillis + sessionDurationMillis);
            session.put("duration", sessionDurationMillis);
        } catch (Throwable e) {
        }
        return session;
    }

    private JSONArray buildSessionMarkers() {
        JSONArray sessionMarkerArray = new JSONArray();
        try {
            long currentTimeMillis = System.currentTimeMillis();
            JSONObject sessionMarkerBegin = new JSONObject();
            JSONObject pageObj = com.umeng.analytics.b.a().j();
            // The page object is attached to each marker only when it is non-empty.
            if (pageObj.length() > 0) {
                sessionMarkerBegin.put("_$!sp", pageObj);
            }
            sessionMarkerBegin.put("_$!s_b", p.a().d());
            sessionMarkerBegin.put("_$!ts_b", currentTimeMillis);
            JSONObject sessionMarkerEnd = new JSONObject();
            sessionMarkerEnd.put("_$!s_e", p.a().d());
            sessionMarkerEnd.put("_$!ts_e", currentTimeMillis + sessionDurationMillis);
            if (pageObj.length() > 0) {
                sessionMarkerEnd.put("_$!sp", pageObj);
            }
            // The begin marker goes first and the end marker second. A JSONException earlier in
            // the block leaves the returned array empty.
            sessionMarkerArray.put(sessionMarkerBegin).put(sessionMarkerEnd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sessionMarkerArray;
    }

}
