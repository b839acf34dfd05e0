/*
 * Wraps a Runnable with a priority and a creation time. When run, it hands the task to a shared
 * executor: priorities above 6 go to the unbounded pool and the rest to the bounded pool. A
 * rejected submission raises the priority and reschedules this wrapper through
 * ThreadPoolExecutorFactory. Cancelling records a flag and forwards the cancel to the inner future
 * once one exists. isDone always returns false, and both get methods throw.
 */
package anet.channel.executor;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/***
 * 线程池任务的包装类
 */
class PriorityTask implements Comparable, Runnable, Future {
    Runnable task = null;
    int priority = 0;
    long createdTime = System.currentTimeMillis();

    volatile boolean cancelled = false;
    volatile Future<?> future = null;

    @Override
    public int compareTo(Object another) {
        return comparePriority((PriorityTask) another);
    }

    public PriorityTask(Runnable task, int priority) {
        super();
        this.task = task;
        // Negative priorities are clamped to 0.
        this.priority = priority < 0 ? 0 : priority;
        this.createdTime = System.currentTimeMillis();
    }


    public int comparePriority(PriorityTask anotherTask) {
        if (priority == anotherTask.priority) {
            // For equal priorities the newer task sorts first. If this task was created at 100 and
            // the other at 200, the result is 100, so this task sorts after the other. For
            // different priorities, a lower number sorts first: priority 1 against priority 3
            // gives -2.
            return (int) (anotherTask.createdTime - createdTime);
        }
        return priority - anotherTask.priority;
    }

    @Override
    public void run() {
        try {
            if (cancelled) return;
            if (priority > 6) {
                future = ExecutorHolder.getUnboundedExecutor().submit(task);
            } else {
                future = ExecutorHolder.getBoundedExecutor().submit(task);
            }
        } catch (RejectedExecutionException e) {
            // Each rejection adds 1 to the priority, so the delay grows. A priority 2 task that is
            // rejected becomes 3 and waits (3+1)*500 = 2000 ms. Once its priority exceeds 6 it
            // goes to the unbounded pool.
            priority++;
            ThreadPoolExecutorFactory.schedule(this, (priority + 1) * 500, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;

        // Nothing has been submitted yet. The flag makes a later run return without submitting.
        if (future == null) {
            return true;
        } else {
            return future.cancel(mayInterruptIfRunning);
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
            TimeoutException {
        throw new RuntimeException("NOT SUPPORT!");
    }

}
