/*
 * Tests the HTTP DNS client against an embedded JDK HttpServer on a free loopback port. The server
 * answers both the schedule-center path /sc and the host query path /d. Before each test the
 * mpsj.api system property points the client at that server, and it is cleared afterwards. The
 * tests cover fetch retries and the schedule-center status, rate-limited sniffing into the host
 * cache, TTL expiry of entries, and host blocking. They also cover persistence with reload
 * filtered by network and age, and request signing with the host and IP checks.
 */
package com.alibaba.sdk.android.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.sdk.android.httpdns.cache.CacheManager;
import com.alibaba.sdk.android.httpdns.cache.HostRecord;
import com.alibaba.sdk.android.httpdns.cache.IpRecord;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {
    private HttpServer server;
    /**
     * Counts every /sc request, dropped ones included, so a test can tell how many requests the
     * fetch task sent.
     */
    private final AtomicInteger scRequests = new AtomicInteger();
    /**
     * The first scDropped /sc requests throw inside the handler, so the client gets no valid
     * answer; volatile because handlers run on the server's threads.
     */
    private volatile int scDropped;
    /**
     * Status for answered /sc requests; the body is the same whatever the status.
     */
    private volatile int scStatus = 200;
    /**
     * Hosts asked of /d in arrival order; synchronized because the server thread appends while the
     * test reads.
     */
    private final List<String> queried = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws IOException {
        // Port 0 picks a free port; the /sc answer then names this same server as the service IP,
        // so host queries come back here.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String self = "127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/sc", ex -> {
            if (scRequests.incrementAndGet() <= scDropped) {
                throw new IOException("dropped");
            }
            reply(ex, scStatus, "{\"service_status\":\"enable\",\"service_ip\":[\"" + self + "\"]}");
        });
        server.createContext("/d", ex -> {
            String host = ex.getRequestURI().getQuery().replaceAll(".*host=([^&]*).*", "$1");
            queried.add(host);
            reply(ex, 200, "{\"host\":\"" + host + "\",\"ips\":[\"192.0.2.7\"],\"ttl\":60}");
        });
        server.start();
        System.setProperty("mpsj.api", "http://" + self);
    }

    @After
    public void stopServer() {
        System.clearProperty("mpsj.api");
        server.stop(0);
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds), then asserts once more so that a
     * timeout fails the test.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * Builds a stored record with one IP and TTL 60, and its query time given as epoch seconds in
     * a string.
     */
    private static HostRecord record(String host, String network, long queryTime) {
        HostRecord r = new HostRecord();
        r.host = host;
        r.network = network;
        r.queryTime = String.valueOf(queryTime);
        IpRecord ip = new IpRecord();
        ip.ip = "192.0.2.9";
        ip.ttl = "60";
        r.ips = new ArrayList<>(Collections.singletonList(ip));
        return r;
    }

    @Test
    public void fetchTaskRetriesAndAppliesTheScheduleCenter() throws Exception {
        // The first two /sc requests fail; the task built with 2 returns an empty array, yet the
        // next line shows that the query URL now uses the server's service IP.
        scDropped = 2;
        assertEquals(0, new HttpDnsFetchTask(2).call().length);
        assertTrue(HttpDnsManager.getInstance().getHostQueryUrl("a.test").endsWith("/d?host=a.test"));
        int before = scRequests.get();
        // A 503 answer costs exactly one request, so that status is not retried.
        scStatus = 503;
        new HttpDnsFetchTask(2).call();
        assertEquals(before + 1, scRequests.get());
        // Without mpsj.api the task sends no /sc request at all.
        System.clearProperty("mpsj.api");
        new HttpDnsFetchTask(2).call();
        assertEquals(before + 1, scRequests.get());
    }

    @Test
    public void snifferQueriesAtMostOnceIn30Seconds() throws Exception {
        // A fetch with 0 puts the schedule center's service IP in place before any host query
        // below.
        new HttpDnsFetchTask(0).call();
        HostCacheManager.getInstance().clear();
        HostSniffer sniffer = HostSniffer.getInstance();
        sniffer.resetSniffTime();
        // Two sniffs in the same window: only a.test is queried and b.test is held back.
        sniffer.sniff("a.test");
        sniffer.sniff("b.test");
        waitFor(() -> HostCacheManager.getInstance().getEntry("a.test") != null);
        assertEquals(Collections.singletonList("a.test"), queried);
        sniffer.resetSniffTime();
        // After the reset, sniff with null queries b.test, the host that was turned away earlier.
        sniffer.sniff(null);
        waitFor(() -> HostCacheManager.getInstance().getEntry("b.test") != null);
        assertEquals(Arrays.asList("a.test", "b.test"), queried);
        assertArrayEquals(new String[]{"192.0.2.7"}, HostCacheManager.getInstance().getEntry("b.test").getIps());
    }

    @Test
    public void hostEntryParsesAndExpiresAfterItsTtl() throws Exception {
        // Parses the JSON answer form: an ips array and a ttl in seconds.
        HostEntry entry = new HostEntry("{\"host\":\"a.test\",\"ips\":[\"192.0.2.1\",\"192.0.2.2\"],\"ttl\":60}");
        assertArrayEquals(new String[]{"192.0.2.1", "192.0.2.2"}, entry.getIps());
        assertEquals(60, entry.getTtl());
        assertFalse(entry.isExpired());
        // Query time is in epoch seconds: 61 seconds ago exceeds the 60-second TTL and counts as
        // expired, 59 seconds ago does not.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(new HostEntry(record("a.test", "n", now - 61)).isExpired());
        assertFalse(new HostEntry(record("a.test", "n", now - 59)).isExpired());
    }

    @Test
    public void cacheBlocksPersistsAndReloadsFreshRecordsOfThisNetwork() throws Exception {
        // Turns on storage so that entries put in the cache are also written where reloadAsync
        // reads them.
        CacheManager.setEnabled(RuntimeEnvironment.getApplication(), true);
        final HostCacheManager cache = HostCacheManager.getInstance();
        cache.clear();
        cache.blockHost("a.test");
        assertTrue(cache.isBlocked("a.test"));
        cache.unblockHost("a.test");
        assertFalse(cache.isBlocked("a.test"));
        cache.putEntry("a.test", new HostEntry("{\"host\":\"a.test\",\"ips\":[\"192.0.2.1\"],\"ttl\":60}"));
        // A host with an empty ips list; the checks below find it neither reloaded nor kept.
        cache.putEntry("gone.test", new HostEntry("{\"host\":\"gone.test\",\"ips\":[],\"ttl\":60}"));
        long now = System.currentTimeMillis() / 1000;
        String network = CacheManager.getNetworkName();
        // Eight days old on this network: removed from storage and not reloaded. Current on
        // another network: kept in storage but not reloaded.
        CacheManager.add(record("old.test", network, now - 8 * 24 * 3600));
        CacheManager.add(record("other.test", network + "-other", now));
        // Clears only memory; the reload then brings back a.test alone.
        cache.clear();
        assertEquals(0, cache.size());
        cache.reloadAsync();
        waitFor(() -> cache.getEntry("a.test") != null);
        assertEquals(Collections.singletonList("a.test"), cache.getCachedHosts());
        HashSet<String> kept = new HashSet<>();
        for (HostRecord r : CacheManager.getRecords()) {
            kept.add(r.host);
        }
        assertEquals(new HashSet<>(Arrays.asList("a.test", "other.test")), kept);
    }

    @Test
    public void signingAndHostRules() throws Exception {
        // The signature is the md5 of host, secret and timestamp joined by hyphens; a host
        // containing an underscore gets an empty signature.
        AuthUtils.setAuthSecret("s3");
        assertTrue(AuthUtils.hasAuthSecret());
        assertEquals(DnsUtils.md5("a.test-s3-100"), AuthUtils.sign("a.test", "100"));
        assertEquals("", AuthUtils.sign("a_b.test", "100"));
        // md5 yields lowercase hex, checked against a fixed digest of abc.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DnsUtils.md5("abc"));
        // With the auth clock set 5 seconds ahead, getTimestamp answers about now plus 605, that
        // is 600 seconds past the set time, within one second.
        AuthUtils.setAuthCurrentTime(System.currentTimeMillis() / 1000 + 5);
        assertEquals(System.currentTimeMillis() / 1000 + 605, Long.parseLong(AuthUtils.getTimestamp()), 1);
        // Resets the static secret for later tests.
        AuthUtils.setAuthSecret(null);
        assertTrue(DnsUtils.isValidHost("a-1.test"));
        assertFalse(DnsUtils.isValidHost(""));
        assertTrue(DnsUtils.isIpAddress("192.168.0.255"));
        assertFalse(DnsUtils.isIpAddress("256.1.1.1"));
    }
}
