package anet.channel.executor;

import anet.channel.monitor.NetworkSpeedChecker;

/**
 * Used by {@link anet.channel.monitor.NetworkQualityMonitor} to determine network quality
 */
class SlowSpeedChecker extends NetworkSpeedChecker {


    /**
     * The boundary is inclusive, so exactly 30 counts as slow.
     */
    @Override
    public boolean isSlowSpeed(double speed) {
        // speeds up to 30 count as slow
        return speed <= 30;
    }
}
