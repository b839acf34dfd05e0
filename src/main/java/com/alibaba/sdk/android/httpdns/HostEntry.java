/*
 * Holds one host's resolved IPs, TTL in seconds and query time in epoch seconds, built either from
 * a JSON response or from a persisted HostRecord, and convertible back to a record for storage.
 * Expiry compares query time plus TTL with the current clock.
 */
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

import com.alibaba.sdk.android.httpdns.cache.CacheManager;
import com.alibaba.sdk.android.httpdns.cache.HostRecord;
import com.alibaba.sdk.android.httpdns.cache.IpRecord;
import com.alibaba.sdk.android.httpdns.cache.TimeUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HostEntry {
	private String host;
	private String[] ips;
	private long ttl;
	private long queryTime;

	HostEntry(HostRecord record) {
		host = record.host;
		queryTime = TimeUtils2.toLong(record.queryTime);
		if (record.ips != null && record.ips.size() > 0) {
			int cnt = record.ips.size();
			if (cnt > 0) {
				// Only the first IP's TTL is kept; with no IPs, ips stays null and ttl stays 0.
				ttl = TimeUtils2.toLong(record.ips.get(0).ttl);
				ips = new String[cnt];
				for (int i=0;i<cnt;i++) {
					ips[i] = record.ips.get(i).ip;
				}
			}
		}
	}

	/**
	 * Requires "host", "ips" and "ttl" keys, throwing JSONException otherwise; the query time is
	 * the moment of parsing.
	 */
	HostEntry(String json) throws JSONException {
		JSONObject entry = new JSONObject(json);
		host = entry.getString("host");
		JSONArray ipJsonList = entry.getJSONArray("ips");
		ips = new String[ipJsonList.length()];
		for (int j = 0; j < ips.length; ++j) {
			ips[j] = ipJsonList.getString(j);
		}
		ttl = entry.getLong("ttl");
		queryTime = System.currentTimeMillis() / 1000;
	}

	long getTtl() {
		return ttl;
	}

	HostRecord toRecord() {
		HostRecord record = new HostRecord();
		record.host = host;
		record.queryTime = String.valueOf(queryTime);
		record.network = CacheManager.getNetworkName();
		if (ips != null && ips.length > 0) {
			record.ips = new ArrayList<IpRecord>();
			for (String ip : ips) {
				IpRecord ipRecord = new IpRecord();
				ipRecord.ip = ip;
				ipRecord.ttl = String.valueOf(ttl);
				record.ips.add(ipRecord);
			}
		}
		return record;
	}

	String[] getIps() {
		return ips;
	}

	long getQueryTime() {
		return queryTime;
	}

	boolean isExpired() {
		// Expired once queryTime + ttl falls below now: query 100 with ttl 60 is fresh at 160 and
		// expired at 161.
		return !(this.getQueryTime() + this.getTtl() >= System.currentTimeMillis() / 1000);
	}

	@Override
	public String toString() {
		String result = "host: " + host + " ip cnt: " + (ips == null ? 0 : ips.length) + " ttl: " + ttl;
		for (int i=0;ips != null && i<ips.length;i++) {
			result += "\n ip: " + ips[i];
		}
		return result;
	}
}
