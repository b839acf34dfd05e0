/*
 * Lists set per host are read back as sorted copies. notifyConnEvent moves a strategy's counter: a
 * success resets it to 0 and a failure adds one. All access is synchronized on the single
 * instance.
 */
package anet.channel.strategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each host's strategies with their failed connects in a row; fewer failures are tried first. */
public class StrategyCenter {
    private static final StrategyCenter INSTANCE = new StrategyCenter();
    private final Map<String, List<IConnStrategy>> strategies = new HashMap<>();
    private final Map<IConnStrategy, Integer> failures = new HashMap<>();

    public static StrategyCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void setConnStrategyList(String host, List<IConnStrategy> list) {
        // Copied so that later changes to the caller's list do not alter what is stored.
        strategies.put(host, new ArrayList<>(list));
    }

    public synchronized List<IConnStrategy> getConnStrategyListByHost(String host) {
        // An unknown host gives an empty list, and the copy lets callers change the result freely.
        List<IConnStrategy> list = strategies.containsKey(host) ? new ArrayList<>(strategies.get(host)) : new ArrayList<IConnStrategy>();
        // Collections.sort is stable, so strategies with equal counts keep their stored order; for
        // example, A with 2 failures and B and C with 0 give B, C, A.
        Collections.sort(list, new Comparator<IConnStrategy>() {
            @Override
            public int compare(IConnStrategy a, IConnStrategy b) {
                return failuresOf(a) - failuresOf(b);
            }
        });
        return list;
    }

    public synchronized void notifyConnEvent(String host, IConnStrategy strategy, ConnEvent event) {
        failures.put(strategy, event.isSuccess ? 0 : failuresOf(strategy) + 1);
    }

    private int failuresOf(IConnStrategy strategy) {
        Integer n = failures.get(strategy);
        return n == null ? 0 : n;
    }
}
