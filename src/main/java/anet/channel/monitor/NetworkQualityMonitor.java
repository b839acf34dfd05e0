/*
 * Runs each sampled speed through every registered checker and remembers, per listener, the last
 * verdict that listener was given. Listeners are kept in registration order, and their callbacks
 * run on the sampling thread while the monitor lock is held.
 */
package anet.channel.monitor;

import java.util.LinkedHashMap;
import java.util.Map;

/** Tells each listener when its checker's slow/fast verdict on the sampled speed changes. */
public class NetworkQualityMonitor {
    private static final NetworkQualityMonitor INSTANCE = new NetworkQualityMonitor();
    private final Map<INetworkQualityChangeListener, NetworkSpeedChecker> checkers = new LinkedHashMap<>();
    private final Map<INetworkQualityChangeListener, NetworkSpeed> last = new LinkedHashMap<>();

    public static NetworkQualityMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void addQualityChangeListener(INetworkQualityChangeListener listener, NetworkSpeedChecker checker) {
        checkers.put(listener, checker);
    }

    synchronized void onSpeedSampled(double speed) {
        for (Map.Entry<INetworkQualityChangeListener, NetworkSpeedChecker> e : checkers.entrySet()) {
            NetworkSpeed quality = e.getValue().isSlowSpeed(speed) ? NetworkSpeed.Slow : NetworkSpeed.Fast;
            // put returns the previous verdict, which is null on a listener's first sample, so the
            // first verdict is always delivered.
            if (last.put(e.getKey(), quality) != quality) {
                e.getKey().onNetworkQualityChanged(quality);
            }
        }
    }
}
