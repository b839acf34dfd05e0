/*
 * Lazily creates two shared pools, using double-checked locking on the ThreadPoolExecutorFactory
 * class. The bounded pool has 2 to 6 threads and a queue of 8. The unbounded pool has 2 threads
 * and an unlimited queue. Creating the bounded pool also registers a network-quality listener that
 * adjusts its core size. In both pools, core threads time out after 60 idle seconds.
 */
package anet.channel.executor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import anet.channel.monitor.NetworkQualityMonitor;

class ExecutorHolder {
    /**
     * Both fields are volatile so a pool published inside the lock is seen by the unlocked null
     * check.
     */
    private static volatile ThreadPoolExecutor boundedExecutor = null;
    private static volatile ThreadPoolExecutor unboundedExecutor = null;

    static ThreadPoolExecutor getBoundedExecutor() {
        if (boundedExecutor == null) {
            synchronized (ThreadPoolExecutorFactory.class) {
                if (boundedExecutor == null) {
                    // Threads beyond the core 2 start only once 8 tasks are queued. With 6 busy
                    // threads and a full queue, submit throws RejectedExecutionException, which
                    // PriorityTask catches.
                    boundedExecutor = new ThreadPoolExecutor(2, 6, 60, TimeUnit.SECONDS,
                            new ArrayBlockingQueue<Runnable>(8), new ThreadPoolExecutorFactory.WorkerThreadFactory("AWCN Worker(H)"));
                    boundedExecutor.allowCoreThreadTimeOut(true);
                    // Called inside the lock, so it runs once, on first creation.
                    registerNetworkListener();
                }
            }
        }
        return boundedExecutor;
    }


    static ThreadPoolExecutor getUnboundedExecutor() {
        if (unboundedExecutor == null) {
            synchronized (ThreadPoolExecutorFactory.class) {
                if (unboundedExecutor == null) {
                    // With an unbounded queue this pool never grows past 2 threads and never
                    // rejects tasks for lack of capacity.
                    unboundedExecutor = new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS,
                            new LinkedBlockingDeque<Runnable>(), new ThreadPoolExecutorFactory.WorkerThreadFactory("AWCN Worker(L)"));
                    unboundedExecutor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return unboundedExecutor;
    }


    private static void registerNetworkListener() {
        NetworkQualityMonitor.getInstance().addQualityChangeListener(new NetworkQualityListener(), new SlowSpeedChecker());
    }
}
