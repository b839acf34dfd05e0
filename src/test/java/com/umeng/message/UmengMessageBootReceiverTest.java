/*
 * Checks that BOOT_COMPLETED makes the push module replay stored records. "messages" holds [id,
 * type] pairs and "sent" holds [id, b, type] triples. Only entries of type "notification" are
 * acted on. m1 gets state 2, m3 keeps the state it already had, and m2 gets none. s1 gets an
 * action record with action "9" and its b value "x", and s2 gets none.
 */
package com.umeng.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UmengMessageBootReceiverTest {

    @Test
    public void bootReplaysNotificationRecordsThatHaveNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences store = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        store.edit().putString("messages", "[[\"m1\",\"notification\"],[\"m2\",\"custom\"],[\"m3\",\"notification\"]]")
                .putString("state/m3", "{\"state\":1}")
                .putString("sent", "[[\"s1\",\"x\",\"notification\"],[\"s2\",\"y\",\"custom\"]]").commit();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Running the main looper delivers the broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // The work finishes off the main thread, so the test waits up to 2 s, but only for
        // "action/s1", before reading the other keys.
        for (int i = 0; i < 100 && !store.contains("action/s1"); i++) {
            Thread.sleep(20);
        }
        assertEquals(2, new JSONObject(store.getString("state/m1", "{}")).getInt("state"));
        assertFalse(store.contains("state/m2"));
        // m3 already had a state, so it stays {"state":1} instead of being set to 2.
        assertEquals("{\"state\":1}", store.getString("state/m3", ""));
        JSONObject action = new JSONObject(store.getString("action/s1", "{}"));
        assertEquals("9", action.getString("action"));
        assertEquals("x", action.getString("b"));
        assertFalse(store.contains("action/s2"));
    }
}
