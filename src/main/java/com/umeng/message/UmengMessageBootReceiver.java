/*
 * Handles the boot-completed broadcast by storing the receiving context and passing restoreTask to
 * d.a. The task walks two lists read through m for that context. For each entry typed
 * "notification" with no matching lookup result, it writes a new record through m, stamped with
 * the current time. Failures in either the receiver or the task are logged through the UMConfigure
 * debug log rather than rethrown.
 */
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.debug.UMLog;
import com.umeng.message.common.d;
import com.umeng.message.proguard.m;

import java.util.ArrayList;
import java.util.Iterator;

public class UmengMessageBootReceiver extends BroadcastReceiver {

    /**
     * The only action that schedules the task; any other non-empty action is logged and ignored.
     */
    private static final String bootCompletedAction = "android.intent.action.BOOT_COMPLETED";

    private static final String className = UmengMessageBootReceiver.class.getName();

    /**
     * Written in onReceive before scheduling; the task reads it on each m.a call.
     */
    private Context context;

    // After a reboot, records a state for stored notification messages that have none yet.
    Runnable restoreTask = new Runnable() {
        public void run() {
            try {
                ArrayList<m.c> messageinfos = m.a(context).b();
                Iterator it = messageinfos.iterator();
                while (it.hasNext()) {
                    m.c infoItem = (m.c) it.next();
                    Object mreplist = m.a(context).a(infoItem.a);
                    if (mreplist == null) {
                        // A null type field throws here, and the catch below then ends the whole
                        // task, skipping all remaining entries in both lists.
                        if (infoItem.b.equals("notification")) {
                            m.a(context).a(infoItem.a, 2, System.currentTimeMillis(), "");
                        }
                    }
                }

                // Second pass, over a separate list; entries are looked up by field a and their
                // type is in field c.
                ArrayList<m.d> messageSentList = m.a(context).d();
                it = messageSentList.iterator();
                while (it.hasNext()) {
                    m.d infoItem = (m.d) it.next();
                    Object mReplist = m.a(context).c(infoItem.a);
                    if (mReplist == null) {
                        if (infoItem.c.equals("notification")) {
                            // Unlike the first pass, both a and b from the entry are passed along
                            // with the fixed code string.
                            m.a(context).a(infoItem.a, infoItem.b, "9", System.currentTimeMillis());
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                UMConfigure.umDebugLog.mutlInfo(className, 2, new String[]{e.toString()});
            }
        }
    };

    @Override
    public void onReceive(Context ctx, Intent intent) {
        try {

            UMConfigure.umDebugLog.mutlInfo(className, 2, new String[]{"Boot this system , UmengMessageBootReceiver onReceive()"});

            String action = intent.getAction();
            // Null or empty actions return before the action is logged.
            if (action == null || action.equals("")) {
                return;
            }
            UMConfigure.umDebugLog.mutlInfo(className, 2, new String[]{"action=" + intent.getAction()});

            if (TextUtils.equals(intent.getAction(), bootCompletedAction)) {
                // Must be assigned before d.a, since the task uses this field rather than taking a
                // parameter.
                context = ctx;
                d.a(restoreTask);
            }
        } catch (Exception e) {
            if (e != null) {
                UMConfigure.umDebugLog.mutlInfo(className, 0, new String[]{e.toString()});
            }
        }
    }
}
