package anet.channel;

import android.content.Context;

import anet.channel.entity.ConnType;
import anet.channel.entity.EventType;
import anet.channel.executor.ThreadPoolExecutorFactory;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.StrategyCenter;

import java.util.concurrent.TimeUnit;

/**
 * Gets sessions for one host: connects over the host's least-failed strategy of a type level,
 * keeps the sessions that authenticate in the shared store and retries a failed connect.
 */
public class SessionRequest {
    private static final int MAX_CONNECTS = 3;

    public interface IConnCb {
        void onSuccess(Session session, long startTime);

        void onFailed(Session session, long startTime, EventType type, int errCode);

        void onDisConnect(Session session, long startTime, EventType type);
    }

    public interface SessionFactory {
        Session create(Context context, String host, IConnStrategy strategy, String seq);
    }

    static class ConnectInfo {
        volatile int seqNum;
    }

    static class ConnectContext {
        final SessionRequest sessionRequest;
        final Context context;

        ConnectContext(SessionRequest sessionRequest, Context context) {
            this.sessionRequest = sessionRequest;
            this.context = context;
        }
    }

    private final String host;
    private final SessionFactory factory;
    private final IConnCb callback;
    final SessionStore sessionStore;
    final ConnectInfo connectInfo = new ConnectInfo();

    SessionRequest(String host, SessionStore store, SessionFactory factory, IConnCb callback) {
        this.host = host;
        this.sessionStore = store;
        this.factory = factory;
        this.callback = callback;
    }

    String getKey() {
        return host;
    }

    /** Connects one session for the host at the level (any level for null); false without a strategy. */
    boolean startConnect(Context context, ConnType.TypeLevel level, int timeout) {
        for (IConnStrategy strategy : StrategyCenter.getInstance().getConnStrategyListByHost(host)) {
            if (level == null || strategy.getConnType().getTypeLevel() == level) {
                Session session = factory.create(context, host, strategy, host + "#" + ++connectInfo.seqNum);
                session.registerEventcb(new StrategyEventListener(this, session));
                session.registerEventcb(new RequestEventListener(this, callback, System.currentTimeMillis()));
                session.connect(timeout);
                return true;
            }
        }
        return false;
    }

    /** Stores an authenticated session; a session that failed to connect is retried until MAX_CONNECTS. */
    void notifySessionResult(Session session, int errCode, String errDetail) {
        if (errCode == 0) {
            sessionStore.add(this, session);
        } else if (!sessionStore.contains(this, session) && connectInfo.seqNum < MAX_CONNECTS) {
            ThreadPoolExecutorFactory.schedule(new ConnectTask(new ConnectContext(this, session.mContext), session), 0, TimeUnit.MILLISECONDS);
        }
    }
}
