/*
 * Fixed-size pool whose work queue is a PriorityBlockingQueue. It overrides newTaskFor so that
 * submit wraps work in PriorityFutureTask. PriorityFutureTask orders itself by the wrapped task's
 * own Comparable order. PriorityTask instances submitted here are therefore taken by priority and
 * then by age, while tasks of other types compare equal.
 */
package anet.channel.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 带优先级线程池
 */
class PriorityThreadPool extends ThreadPoolExecutor {


    public PriorityThreadPool(int coreThreads, ThreadFactory threadFactory) {
        // Core and maximum sizes are equal and the queue is unbounded, so the thread count stays
        // at coreThreads and queueing never rejects a task.
        super(coreThreads, coreThreads, 60, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), threadFactory);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new PriorityFutureTask<>(runnable, value);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new PriorityFutureTask<>(callable);
    }


    /**
     * 带优先级任务
     *
     * @param <V>
     */
    @SuppressWarnings("hiding")
    class PriorityFutureTask<V> extends FutureTask<V> implements Comparable {

        /**
         * Keeps the original Runnable or Callable so it can be used for ordering.
         */
        private Object task;

        @SuppressWarnings("unchecked")
        @Override
        public int compareTo(Object another) {
            return compareWrapped((PriorityFutureTask<V>) another);
        }

        public PriorityFutureTask(Callable<V> callable) {
            super(callable);
            this.task = callable;
        }

        public PriorityFutureTask(Runnable runnable, V result) {
            super(runnable, result);
            this.task = runnable;
        }

        /**
         * A null other sorts after this task. The same object, a missing task, different classes
         * or a non-Comparable task all give 0. For example, two PriorityTask wrappers with
         * priorities 1 and 4 give -3, so the priority 1 task is dequeued first.
         */
        public int compareWrapped(PriorityFutureTask<V> another) {
            if (this == another) {
                return 0;
            }
            if (another == null) {
                return -1;
            }
            if (task == null || another.task == null) {
                return 0;
            }
            if (task.getClass().equals(another.task.getClass())) {
                if (task instanceof Comparable) {
                    return ((Comparable<Object>) task).compareTo(another.task);
                }
            }

            return 0;
        }
    }
}
