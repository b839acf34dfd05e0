/*
 * Keeps resolved host entries in an in-memory map mirrored to the persistent CacheManager store,
 * plus a set of hosts marked as blocked. A single instance is built in a static initializer, which
 * also starts a background HandlerThread; reloadAsync posts a database reload onto it, while
 * putEntry writes to the map and store on the caller's thread. Only unexpired records saved under
 * the current network name are loaded, and clear empties memory without touching the database.
 */
package com.alibaba.sdk.android.httpdns;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.sdk.android.httpdns.cache.CacheManager;
import com.alibaba.sdk.android.httpdns.cache.HostRecord;
import com.alibaba.sdk.android.httpdns.cache.TimeUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentSkipListSet;

class HostCacheManager {
	private static HostCacheManager instance;
	private static ConcurrentMap<String, HostEntry> hostCache;
	private static ConcurrentSkipListSet<String> blockedHosts;
	private static Handler dbHandler = null;

	private HostCacheManager() {
		hostCache = new ConcurrentHashMap<String, HostEntry>();
		blockedHosts = new ConcurrentSkipListSet<String>();

		HandlerThread backendThread = new HandlerThread("DBUpdater");
		backendThread.start();
		dbHandler = new Handler(backendThread.getLooper());
	}

	static {
		instance = new HostCacheManager();
	}

	static HostCacheManager getInstance() {
		return instance;
	}

	private boolean isExpired(HostRecord record) {
		long ts = TimeUtils2.toLong(record.queryTime);
		long now = System.currentTimeMillis() / 1000;//seconds
		// Records whose query time is more than 604800 seconds (seven days) old count as expired
		// and are deleted during reload.
		if ((now - ts) > (7 * 24 * 3600)) {
			return true;
		}
		return false;
	}

	private void reloadFromDatabase() {
		List<HostRecord> records = CacheManager.getRecords();
		String networkName = CacheManager.getNetworkName();
		for (HostRecord record : records) {
			if (isExpired(record)) {
				CacheManager.remove(record);
				continue;
			}
			//current network use old cached record
			if (networkName.equals(record.network)) {
				//reload query time
				record.queryTime = String.valueOf(System.currentTimeMillis() / 1000);
				// queryTime was reset to now just above, so the loaded entry's TTL counts from
				// this reload rather than from the original query.
				hostCache.put(record.host, new HostEntry(record));
			}
		}
	}

	int size() {
		return hostCache.size();
	}

	HostEntry getEntry(String host) {
		return hostCache.get(host);
	}

	ArrayList<String> getCachedHosts() {
		return new ArrayList<String>(hostCache.keySet());
	}

	void reloadAsync() {
		if (!CacheManager.isEnabled()) {
			return;
		}
		dbHandler.post(new Runnable() {
			@Override
			public void run() {
				reloadFromDatabase();
			}
		});
	}

	void putEntry(String host, HostEntry entry) {
		hostCache.put(host, entry);
		if (CacheManager.isEnabled()) {
			HostRecord record = entry.toRecord();
			// An entry without addresses removes its host's persisted record instead of storing an
			// empty one.
			if (record.ips == null || record.ips.size() <= 0) {
				CacheManager.remove(record);
			} else {
				CacheManager.add(record);
			}
		}
	}

	boolean isBlocked(String host) {
		return blockedHosts.contains(host);
	}

	void blockHost(String host) {
		blockedHosts.add(host);
	}

	void unblockHost(String host) {
		blockedHosts.remove(host);
	}

	void clear() {
		hostCache.clear();
		blockedHosts.clear();
	}
}
