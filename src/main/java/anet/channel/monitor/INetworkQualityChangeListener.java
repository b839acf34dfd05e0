/*
 * Told the new verdict whenever its checker's slow/fast verdict changes.
 */
package anet.channel.monitor;

public interface INetworkQualityChangeListener {
    void onNetworkQualityChanged(NetworkSpeed speed);
}
