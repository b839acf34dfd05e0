/*
 * Connect outcome passed to notifyConnEvent; success resets the strategy's failure count.
 */
package anet.channel.strategy;

public class ConnEvent {
    public boolean isSuccess;
}
