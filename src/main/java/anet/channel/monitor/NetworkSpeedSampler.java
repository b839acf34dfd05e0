package anet.channel.monitor;

/** The latest measured download speed in KB/s; each sample goes to the quality monitor. */
public class NetworkSpeedSampler {
    private static final NetworkSpeedSampler INSTANCE = new NetworkSpeedSampler();
    private volatile double speed;

    public static NetworkSpeedSampler getInstance() {
        return INSTANCE;
    }

    public double getSpeed() {
        return speed;
    }

    /** Records a transfer of bytes that took millis. */
    public void onDataReceived(long bytes, long millis) {
        speed = bytes / 1024.0 / (Math.max(millis, 1) / 1000.0);
        NetworkQualityMonitor.getInstance().onSpeedSampled(speed);
    }
}
