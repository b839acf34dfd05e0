package anet.channel.monitor;

/** Decides whether a sampled speed in KB/s counts as slow. */
public abstract class NetworkSpeedChecker {
    public abstract boolean isSlowSpeed(double speed);
}
