/*
 * Exercises session bookkeeping and connection retry with a fake session whose connect outcome
 * comes from its strategy's reachable flag, with no socket involved. The first test drives
 * SessionStore directly: it checks how sessions are ordered, ignored when added twice, made
 * available after authentication, and how a request is dropped once its last session leaves. The
 * second test seeds StrategyCenter with one refused and one reachable address for a host. It then
 * starts a real SessionRequest and checks that failure, success and disconnect each reach the
 * IConnCb callback.
 */
package anet.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import anet.channel.entity.ConnEventInfo;
import anet.channel.entity.ConnType;
import anet.channel.entity.ConnType.TypeLevel;
import anet.channel.entity.EventType;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.StrategyCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SessionRequestTest {

    /**
     * Fixed strategy: the port is always 443, the connection type is built from the given level,
     * and only FakeSession reads reachable, to pick its outcome.
     */
    static class Strategy implements IConnStrategy {
        final String ip;
        final ConnType type;
        final boolean reachable;

        Strategy(String ip, TypeLevel level, boolean reachable) {
            this.ip = ip;
            this.type = new ConnType(level);
            this.reachable = reachable;
        }

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return 443;
        }

        public ConnType getConnType() {
            return type;
        }
    }

    /**
     * Connects inline on the calling thread: a reachable strategy reports AUTH_SUCC, any other
     * reports CONNECT_FAIL with code -2, the code the second test expects in onFailed.
     */
    static class FakeSession extends Session {
        FakeSession(Context context, String host, IConnStrategy strategy, String seq) {
            super(context, host, strategy, seq);
        }

        @Override
        protected void connect(int timeoutMs) {
            // The cast assumes every session here is built with Strategy; any other IConnStrategy
            // would throw ClassCastException.
            if (((Strategy) mConnStrategy).reachable) {
                handleCallbacks(EventType.AUTH_SUCC, null);
            } else {
                handleCallbacks(EventType.CONNECT_FAIL, new ConnEventInfo(-2, "refused"));
            }
        }
    }

    /**
     * Builds a reachable session for host h with a null Context, which is enough for the store
     * test because it never starts a connection.
     */
    private static Session session(TypeLevel level) {
        return new FakeSession(null, "h", new Strategy("ip", level, true), "1");
    }

    @Test
    public void storeKeepsSortedSessionsAndDropsEmptiedRequests() {
        SessionStore store = new SessionStore();
        SessionRequest req = new SessionRequest("h", store, null, null);
        Session http = session(TypeLevel.HTTP), spdy = session(TypeLevel.SPDY);
        store.add(req, http);
        store.add(req, spdy);
        store.add(req, http);
        // A second request with a null host also gets spdy; the asserts below show req's list is
        // unaffected and still only one request is counted.
        store.add(new SessionRequest(null, store, null, null), spdy);
        // SPDY comes ahead of HTTP even though http was added first, and adding http twice left a
        // single entry.
        assertEquals(Arrays.asList(spdy, http), store.getSessions(req));
        assertEquals(1, store.getRequests().size());
        // No session has authenticated yet, so none counts as available.
        assertNull(store.getAvailableSession(req, null));
        // Only http reports AUTH_SUCC, so it is available when any type (null) is asked for, but
        // not when SPDY is required.
        http.handleCallbacks(EventType.AUTH_SUCC, null);
        assertSame(http, store.getAvailableSession(req, null));
        assertNull(store.getAvailableSession(req, TypeLevel.SPDY));
        // Removing both sessions empties req's list, which also removes req from the request set.
        store.remove(req, http);
        store.remove(req, spdy);
        assertTrue(store.getRequests().isEmpty());
        assertTrue(store.getSessions(req).isEmpty());
    }

    @Test
    public void connectEventsReachTheRequestAndItsCallback() throws Exception {
        // Host r.test gets two SPDY strategies in this order: the first refused, the second
        // reachable.
        StrategyCenter.getInstance().setConnStrategyList("r.test", Arrays.<IConnStrategy>asList(
                new Strategy("10.0.0.1", TypeLevel.SPDY, false), new Strategy("10.0.0.2", TypeLevel.SPDY, true)));
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch connected = new CountDownLatch(1);
        SessionRequest.IConnCb cb = new SessionRequest.IConnCb() {
            public void onSuccess(Session s, long start) {
                events.add("success " + s.getConnStrategy().getIp());
                connected.countDown();
            }

            public void onFailed(Session s, long start, EventType type, int errCode) {
                events.add("failed " + s.getConnStrategy().getIp() + " " + type + " " + errCode);
            }

            public void onDisConnect(Session s, long start, EventType type) {
                events.add("disconnect " + s.getConnStrategy().getIp());
            }
        };
        SessionStore store = new SessionStore();
        SessionRequest req = new SessionRequest("r.test", store, FakeSession::new, cb);
        // The refused strategy fails; the retry (ConnectTask) takes the one with fewer failures.
        assertTrue(req.startConnect(RuntimeEnvironment.getApplication(), null, 10000));
        // The latch opens only in onSuccess, so this waits for the retry rather than the first
        // failure.
        assertTrue(connected.await(5, TimeUnit.SECONDS));
        Session session = store.getAvailableSession(req, TypeLevel.SPDY);
        assertEquals("10.0.0.2", session.getConnStrategy().getIp());
        // After DISCONNECTED, the asserts below expect exactly one disconnect callback and no
        // session left available.
        session.handleCallbacks(EventType.DISCONNECTED, new ConnEventInfo(-3, "closed"));
        // The retry runs on the pool, so its success may be told before the first failure's callback.
        assertEquals(new HashSet<>(Arrays.asList("failed 10.0.0.1 CONNECT_FAIL -2", "success 10.0.0.2")), new HashSet<>(events.subList(0, 2)));
        assertEquals(Arrays.asList("disconnect 10.0.0.2"), events.subList(2, events.size()));
        assertNull(store.getAvailableSession(req, null));
    }
}
