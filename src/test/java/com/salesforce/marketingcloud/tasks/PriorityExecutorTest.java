/*
 * Checks that a PriorityExecutor runs waiting jobs highest priority first. Two Blocker jobs hold
 * the workers, so the three Recorder jobs, submitted in LOW, HIGH, NORMAL order, all wait in the
 * queue. Freeing one blocker lets a single thread take them one by one, and each appends its
 * priority to a shared list.
 */
package com.salesforce.marketingcloud.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PriorityExecutorTest {

    /**
     * Holds a worker until release is counted down, or for at most 10 seconds, so that jobs
     * submitted after it have to queue.
     */
    private static class Blocker extends Job {
        final CountDownLatch release = new CountDownLatch(1);

        @Override
        protected void execute() {
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Keeps the interrupt status set instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static class Recorder extends PriorityJob {
        private final List<Priority> ran;
        private final CountDownLatch done;

        Recorder(Priority priority, List<Priority> ran, CountDownLatch done) {
            super(priority);
            this.ran = ran;
            this.done = done;
        }

        @Override
        protected void execute() {
            // Recorders run on executor threads while the test thread reads the list, which is why
            // the list is synchronized.
            ran.add(priority);
            done.countDown();
        }
    }

    @Test
    public void queuedJobsRunHighestPriorityFirst() throws Exception {
        PriorityExecutor executor = new PriorityExecutor();
        Blocker first = new Blocker();
        Blocker second = new Blocker();
        executor.submit(first);
        executor.submit(second);

        List<PriorityJob.Priority> ran = Collections.synchronizedList(new ArrayList<>());
        // Counts the three recorders, so the await below returns only once all of them have run.
        CountDownLatch done = new CountDownLatch(3);
        executor.submit(new Recorder(PriorityJob.Priority.LOW, ran, done));
        executor.submit(new Recorder(PriorityJob.Priority.HIGH, ran, done));
        executor.submit(new Recorder(PriorityJob.Priority.NORMAL, ran, done));

        // One thread is freed, so it drains the queue alone, in the queue's order.
        first.release.countDown();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The second blocker is released only after all three recorders are done, so its thread
        // can never take one of them and change the order.
        second.release.countDown();
        executor.shutdown();

        assertEquals(Arrays.asList(PriorityJob.Priority.HIGH, PriorityJob.Priority.NORMAL, PriorityJob.Priority.LOW), ran);
    }
}
