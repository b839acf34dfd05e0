/*
 * Checks BatteryMonitor and the shell helpers. The battery test registers the monitor and sends
 * one ACTION_BATTERY_CHANGED. It then expects the monitor to have unregistered itself and to have
 * saved a JSON report under "32771" in the "umeng_internal" preferences. The command test starts
 * real processes through "sh", so it needs a POSIX shell on the machine.
 */
package com.umeng.commonsdk.internal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InternalUtilsTest {

    @Test
    public void firstBatteryBroadcastIsReportedOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BatteryMonitor monitor = BatteryMonitor.getInstance(context);
        monitor.register();
        assertTrue(monitor.isRegistered());
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 310)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        // Running the main looper delivers the queued broadcast; without it onReceive would never
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(monitor.isRegistered());
        SharedPreferences reports = context.getSharedPreferences("umeng_internal", Context.MODE_PRIVATE);
        // The report is written asynchronously, so the test polls up to 100 × 20 ms = 2 s. If the
        // key never appears, "{}" is parsed and getInt fails.
        for (int i = 0; i < 100 && !reports.contains("32771"); i++) {
            Thread.sleep(20);
        }
        JSONObject report = new JSONObject(reports.getString("32771", "{}"));
        assertEquals(80, report.getInt("le"));
        assertEquals(4100, report.getInt("vol"));
        assertEquals(310, report.getInt("temp"));
        // The status is mapped, not copied: BATTERY_STATUS_FULL is 5 in Android but is reported as
        // 2.
        assertEquals(2, report.getInt("st"));
        // BATTERY_PLUGGED_USB is 2 in Android and comes through as 2.
        assertEquals(2, report.getInt("ct"));
        assertTrue(report.getLong("ts") > 0);
    }

    /**
     * The timeout fails the test rather than letting it hang if a command never finishes.
     */
    @Test(timeout = 60000)
    public void commandsReturnTheirOutputOrNull() {
        // The command gets "\nexit\n" on its input, as a shell would.
        assertEquals("hi\nthere\n", ShellUtils.exec("sh", "-c", "read line; echo hi; echo there"));
        // More output than a pipe holds.
        assertEquals(200001, ShellUtils.exec("sh", "-c", "head -c 200000 /dev/zero | tr '\\0' a; echo").length());
        // A command that cannot be started answers null instead of throwing.
        assertNull(ShellUtils.exec("/no/such/command"));
        // The su check runs /system/xbin/which, which can't start on this machine.
        assertNull(new CommandRunner().runCommand(CommandRunner.Command.check_su_binary));
    }
}
