/*
 * Takes one battery reading from the system broadcast, packs it into a JSON object with short keys
 * and passes it to UMWorkDispatch.sendEvent, then stops listening. A single shared instance, built
 * lazily by the holder class, owns the receiver, while the application context and the registered
 * flag are static. getInstance must be called with a non-null context before register or
 * unregister, since both use the stored context.
 */
package com.umeng.commonsdk.internal.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.umeng.commonsdk.framework.UMWorkDispatch;

import org.json.JSONObject;

public class BatteryMonitor {
	private static final String TAG = "BatteryUtils";
	private static boolean registered = false;
	private static Context appContext = null;

	/**
	 * Reacts only to ACTION_BATTERY_CHANGED. A missing extra reads as 0, and each put has its own
	 * catch so one failed key does not drop the rest.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
					JSONObject jo = new JSONObject();
					int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,
							0);
					try {
						jo.put("le", level);
					} catch (Exception e) {
					}

					int voltage = intent.getIntExtra(
							BatteryManager.EXTRA_VOLTAGE, 0);
					try {
						jo.put("vol", voltage);
					} catch (Exception e) {
					}

					int temperature = intent.getIntExtra(
							BatteryManager.EXTRA_TEMPERATURE, 0);
					try {
						jo.put("temp", temperature);
						jo.put("ts", System.currentTimeMillis());
					} catch (Exception e) {
					}

					int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
							0);
					// Status maps to 1 for charging, 0 for not charging and 2 for full.
					// Discharging and unknown values stay -1, and the full case falls through into
					// a plain break.
					int st = -1;
					switch (status) {
					case BatteryManager.BATTERY_STATUS_CHARGING:
						st = 1;
						break;
					case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
						st = 0;
						break;
					case BatteryManager.BATTERY_STATUS_FULL:
						st = 2;
					case BatteryManager.BATTERY_STATUS_DISCHARGING:
					default:
						break;
					}
					try {
						jo.put("st", st);
					} catch (Exception e) {
					}

					int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,
							0);
					// Plug type maps to 1 for AC, 2 for USB and 0 for anything else, including
					// unplugged.
					int ct = 0;
					switch (plugged) {
					case BatteryManager.BATTERY_PLUGGED_AC:
						ct = 1;
						break;
					case BatteryManager.BATTERY_PLUGGED_USB:
						ct = 2;
					default:
						break;
					}
					try {
						jo.put("ct", ct);
						// This ts overwrites the one put after temperature.
						jo.put("ts", System.currentTimeMillis());
					} catch (Exception e) {
					}
					com.umeng.commonsdk.statistics.common.e.a(TAG, jo.toString());
					// Unregistering right after sending means each register call yields at most
					// one report.
					UMWorkDispatch.sendEvent(context, 32771,
							com.umeng.commonsdk.internal.b.a(appContext).a(), jo.toString());
					// a single reading is enough, stop listening
					BatteryMonitor.this.unregister();
				}
			} catch (Throwable c) {
				com.umeng.commonsdk.proguard.b.a(appContext, c);
			}
		}
	};

	public static BatteryMonitor getInstance(Context context) {
		// The application context is stored only once, so later contexts never replace it.
		if ((appContext == null) && (context != null)) {
			appContext = context.getApplicationContext();
		}
		return InstanceHolder.INSTANCE;
	}

	private BatteryMonitor() {
	}

	public synchronized boolean isRegistered() {
		return registered;
	}

	public synchronized void register() {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_BATTERY_CHANGED);
			// The battery broadcast is sticky, so the receiver normally fires soon after this with
			// the current state.
			appContext.registerReceiver(receiver, filter);
			registered = true;
		} catch (Throwable c) {
			com.umeng.commonsdk.proguard.b.a(appContext, c);
		}
	}

	public synchronized void unregister() {
		try {
			// Unregistering a receiver that is not registered throws; the catch leaves registered
			// unchanged.
			appContext.unregisterReceiver(receiver);
			registered = false;
		} catch (Throwable c) {
			com.umeng.commonsdk.proguard.b.a(appContext, c);
		}
	}

	private static class InstanceHolder {
		private static final BatteryMonitor INSTANCE = new BatteryMonitor();
	}

}
