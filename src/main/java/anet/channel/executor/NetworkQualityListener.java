/*
 * Sets the bounded executor's core pool size to 3 when the monitor reports slow speed, and to 2
 * otherwise.
 */
package anet.channel.executor;

import anet.channel.monitor.INetworkQualityChangeListener;
import anet.channel.monitor.NetworkSpeed;
import anet.channel.monitor.NetworkSpeedSampler;
import anet.channel.util.ALog;

class NetworkQualityListener implements INetworkQualityChangeListener {
    @Override
    public void onNetworkQualityChanged(NetworkSpeed speed) {
        // The int cast applies to the speed before the multiplication by 1024.
        ALog.i("awcn.ThreadPoolExecutorFactory", "", null, "Network", speed, "Speed", (int) NetworkSpeedSampler.getInstance().getSpeed() * 1024);
        int corePoolSize = speed == NetworkSpeed.Slow ? 3 : 2;
        ExecutorHolder.getBoundedExecutor().setCorePoolSize(corePoolSize);
    }
}
