package anet.channel.executor;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Entry of the awcn executors: prioritised tasks wait in one dispatcher queue, lowest number
 * first, and are handed to the worker pools from there; delayed work runs on a scheduler.
 */
public class ThreadPoolExecutorFactory {
    static final PriorityThreadPool dispatcher = new PriorityThreadPool(1, new WorkerThreadFactory("AWCN Dispatcher"));
    private static final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1, new WorkerThreadFactory("AWCN Scheduler"));

    /** Runs the task at the priority, 0 the highest; the result cancels it. */
    public static Future<?> submitPriorityTask(Runnable task, int priority) {
        PriorityTask priorityTask = new PriorityTask(task, priority);
        dispatcher.submit(priorityTask);
        return priorityTask;
    }

    public static ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return scheduler.schedule(task, delay, unit);
    }

    static class WorkerThreadFactory implements ThreadFactory {
        private final AtomicInteger seq = new AtomicInteger();
        private final String name;

        WorkerThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, name + seq.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
