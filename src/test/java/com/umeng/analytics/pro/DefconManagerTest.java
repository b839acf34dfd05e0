/*
 * Checks how DefconManager trims upload payloads by the "defcon" level stored as a string in the
 * "umeng_imprint" preferences. Each helper stores a level, trims a fixed JSON object in place and
 * returns it. The test then compares what is left for levels 0 to 3 and for 7.
 */
package com.umeng.analytics.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefconManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DefconManager defcon = DefconManager.getInstance();

    private JSONObject trimmedEvents(int level) throws Exception {
        // commit() is synchronous, so the level is stored before trimEventData reads it.
        context.getSharedPreferences("umeng_imprint", Context.MODE_PRIVATE).edit().putString("defcon", String.valueOf(level)).commit();
        JSONObject content = new JSONObject("{\"events\":[1],\"session\":[2],\"pageview\":[3],\"x\":1}");
        defcon.trimEventData(content, context);
        return content;
    }

    private JSONObject trimmedSession(int level) throws Exception {
        context.getSharedPreferences("umeng_imprint", Context.MODE_PRIVATE).edit().putString("defcon", String.valueOf(level)).commit();
        JSONObject content = new JSONObject("{\"sessions\":[1],\"error\":[2],\"ekv\":[3],\"gkv\":[4],\"x\":1}");
        defcon.trimSessionData(content, context);
        return content;
    }

    @Test
    public void payloadsAreTrimmedByDefconLevel() throws Exception {
        // At level 0 nothing is removed and all four keys stay.
        assertEquals(4, trimmedEvents(0).length());
        assertFalse(trimmedEvents(1).has("events"));
        // At level 1 only "events" goes, so 4 keys become 3.
        assertEquals(3, trimmedEvents(1).length());
        // At level 2 only "session" and "x" remain. "session" is replaced by a begin marker and an
        // end marker that both carry the id from p.a().d(), with timestamps 60000 ms apart.
        JSONObject level2 = trimmedEvents(2);
        assertEquals(2, level2.length());
        JSONArray markers = level2.getJSONArray("session");
        String id = p.a().d();
        assertEquals(id, markers.getJSONObject(0).getString("_$!s_b"));
        assertEquals(id, markers.getJSONObject(1).getString("_$!s_e"));
        assertEquals(60000, markers.getJSONObject(1).getLong("_$!ts_e") - markers.getJSONObject(0).getLong("_$!ts_b"));
        // At level 3 every tracked key goes and only the unrelated "x" is left.
        assertEquals("{\"x\":1}", trimmedEvents(3).toString());

        assertEquals(5, trimmedSession(0).length());
        // At level 1, session data loses "error", "ekv" and "gkv" but keeps "sessions".
        assertEquals("{\"sessions\":[1],\"x\":1}", trimmedSession(1).toString());
        // At level 2, "sessions" becomes one object with the same id and start and end times 60000
        // ms apart.
        JSONObject session = trimmedSession(2).getJSONObject("sessions");
        assertEquals(id, session.getString("id"));
        assertEquals(60000, session.getLong("end_time") - session.getLong("start_time"));
        assertEquals("{\"x\":1}", trimmedSession(3).toString());
        // Level 7 leaves all five keys, the same as level 0.
        assertEquals(5, trimmedSession(7).length());
    }
}
