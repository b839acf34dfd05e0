/*
 * Tests the priority executor factory, using latched tasks that block pool threads so that queued
 * work can be observed. One test checks the order in which waiting tasks leave the queue. Another
 * checks that a task turned away by a full bounded pool changes priority and still runs. The third
 * checks that the bounded pool's core size follows the measured network speed.
 */
package anet.channel.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anet.channel.monitor.NetworkSpeedSampler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolExecutorFactoryTest {

    /**
     * Signals started as soon as a pool thread picks it up, then holds that thread until hold
     * opens or ten seconds pass; an interrupt just ends it early.
     */
    private static Runnable holder(final CountDownLatch started, final CountDownLatch hold) {
        return () -> {
            started.countDown();
            try {
                hold.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        };
    }

    @Test
    public void waitingTasksRunHigherPriorityFirst() throws Exception {
        CountDownLatch workerBusy = new CountDownLatch(1), dispatcherBusy = new CountDownLatch(1);
        CountDownLatch holdWorker = new CountDownLatch(1), holdDispatcher = new CountDownLatch(1), done = new CountDownLatch(3);
        // Priorities above 6 go to the two-thread pool; one thread stays busy, so the others run in hand-over order.
        ThreadPoolExecutorFactory.submitPriorityTask(holder(workerBusy, holdWorker), 9);
        assertTrue(workerBusy.await(5, TimeUnit.SECONDS));
        // With the dispatcher blocked as well, none of the three tasks below can start while they
        // are submitted in the order 9, 7, 8.
        ThreadPoolExecutorFactory.dispatcher.submit(holder(dispatcherBusy, holdDispatcher));
        assertTrue(dispatcherBusy.await(5, TimeUnit.SECONDS));
        List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        for (final int p : new int[]{9, 7, 8}) {
            ThreadPoolExecutorFactory.submitPriorityTask(() -> {
                order.add(p);
                done.countDown();
            }, p);
        }
        // Releasing the dispatcher lets the queued tasks run; the expected order 7, 8, 9 means a
        // lower number ran first.
        holdDispatcher.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The worker is released only after all three tasks finished, so each of them ran while
        // that thread stayed occupied.
        holdWorker.countDown();
        assertEquals(Arrays.asList(7, 8, 9), order);
    }

    @Test
    public void rejectedTaskIsRescheduledOnePriorityHigher() throws Exception {
        ThreadPoolExecutor pool = ExecutorHolder.getBoundedExecutor();
        CountDownLatch hold = new CountDownLatch(1), ran = new CountDownLatch(1);
        // Keeps submitting holders until every thread is active and the queue has no room; a
        // rejection only means the pool has not yet reported those threads active, so the loop
        // yields and checks again.
        while (pool.getActiveCount() < pool.getMaximumPoolSize() || pool.getQueue().remainingCapacity() > 0) {
            try {
                pool.execute(holder(new CountDownLatch(1), hold));
            } catch (RejectedExecutionException full) {
                Thread.yield();
            }
        }
        PriorityTask task = new PriorityTask(ran::countDown, -4);
        // Runs on the test thread against the full pool; the asserts expect its priority to go
        // from -4 to 1 and its body to run once the holders are released.
        task.run();
        hold.countDown();
        assertEquals(1, task.priority);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void coreSizeFollowsNetworkQuality() {
        ThreadPoolExecutor pool = ExecutorHolder.getBoundedExecutor();
        // The two samples, 30*1024 and 31*1024 over 1000, sit on either side of the threshold that
        // moves the core size from 3 to 2.
        NetworkSpeedSampler.getInstance().onDataReceived(30 * 1024, 1000);
        assertEquals(3, pool.getCorePoolSize());
        NetworkSpeedSampler.getInstance().onDataReceived(31 * 1024, 1000);
        assertEquals(2, pool.getCorePoolSize());
    }
}
