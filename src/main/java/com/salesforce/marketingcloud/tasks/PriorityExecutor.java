package com.salesforce.marketingcloud.tasks;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A {@link java.util.concurrent.ThreadPoolExecutor} backed by a
 * {@link java.util.concurrent.PriorityBlockingQueue}, so that queued jobs are ordered by the
 * priority of the submitted {@link PriorityJob}.
 *
 * Priority is only taken into account while jobs are waiting in the queue; jobs that have
 * already been handed to a thread are not affected.
 */
@SuppressLint("UnknownNullness")
public class PriorityExecutor extends ThreadPoolExecutor {

    private static final int poolSize = 2;

    PriorityExecutor() {
        super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<>(),
                new RejectionHandler());
    }

    @NonNull
    @Override
    public Future<?> submit(Runnable task) {
        FutureTask runnable;
        if (task instanceof PriorityJob) {
            runnable = new PriorityTask((PriorityJob) task);
        } else {
            // Any task that is not a PriorityJob must be a Job, or the cast throws.
            runnable = new UnprioritizedTask((Job) task);
        }

        // Every queued element must be Comparable, so callers go through submit() rather than
        // executing raw Runnables.
        execute(runnable);
        return runnable;
    }

    private static class PriorityTask extends FutureTask<PriorityJob> implements Comparable {
        private final PriorityJob task;

        PriorityTask(PriorityJob job) {
            super(job, null);
            this.task = job;
        }

        public int comparePriority(@NonNull Runnable other) {
            if (other instanceof PriorityTask) {
                // Reversed subtraction makes higher ordinals sort first, since the queue hands out
                // its smallest element: this ordinal 2 against another's 0 gives 0 - 2 = -2, so
                // this runs first.
                return ((PriorityTask) other).task.priority.ordinal() - task.priority.ordinal();
            }

            // Any job compared with an unprioritized one ties, and the queue keeps no arrival
            // order among ties.
            return 0;
        }

        @Override public int compareTo(@NonNull Object other) {
            return comparePriority((Runnable) other);
        }
    }

    private static class UnprioritizedTask extends FutureTask<Job> implements Comparable {
        UnprioritizedTask(Job job) {
            super(job, null);
        }

        public int comparePriority(@NonNull Runnable other) {
            return 0;
        }

        @Override public int compareTo(@NonNull Object other) {
            return comparePriority((Runnable) other);
        }
    }
}
