/*
 * Holds one connection's host, strategy, type and sequence, and passes each connection event to
 * every listener registered on it. SessionRequest registers its listeners before it calls connect,
 * so they see every event the subclass raises; isAvailable reflects only the most recent event.
 */
package anet.channel;

import android.content.Context;

import anet.channel.entity.ConnEventInfo;
import anet.channel.entity.ConnType;
import anet.channel.entity.EventCb;
import anet.channel.entity.EventType;
import anet.channel.strategy.IConnStrategy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One connection to a host over one strategy. Sessions sort by type level, preferred level first;
 * a subclass connects and reports AUTH_SUCC, CONNECT_FAIL or DISCONNECTED through handleCallbacks.
 */
public abstract class Session implements Comparable<Session> {
    protected final Context mContext;
    protected final String mRealHost;
    protected final IConnStrategy mConnStrategy;
    String mSeq;
    ConnType mConnType;
    private volatile boolean available;
    /**
     * Copy-on-write, so a listener can be added while events are being delivered; each delivery
     * walks a snapshot of the list.
     */
    private final List<EventCb> callbacks = new CopyOnWriteArrayList<>();

    protected Session(Context context, String host, IConnStrategy strategy, String seq) {
        mContext = context;
        mRealHost = host;
        mConnStrategy = strategy;
        mConnType = strategy.getConnType();
        mSeq = seq;
    }

    protected abstract void connect(int timeoutMs);

    public ConnType getConnType() {
        return mConnType;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getRealHost() {
        return mRealHost;
    }

    public IConnStrategy getConnStrategy() {
        return mConnStrategy;
    }

    void registerEventcb(EventCb cb) {
        callbacks.add(cb);
    }

    protected void handleCallbacks(EventType type, ConnEventInfo info) {
        // Set before the listeners run, so they read the new state: true only after AUTH_SUCC, and
        // any later CONNECT_FAIL or DISCONNECTED turns it false again.
        available = type == EventType.AUTH_SUCC;
        for (EventCb cb : callbacks) {
            cb.onEvent(this, type, info);
        }
    }

    @Override
    public int compareTo(Session another) {
        // Compares enum order, so SPDY comes before HTTP and a sorted list puts SPDY sessions
        // first; equal levels give 0.
        return mConnType.getTypeLevel().compareTo(another.mConnType.getTypeLevel());
    }
}
