package com.salesforce.marketingcloud.tasks;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import timber.log.Timber;

/**
 * Stand-in for the Marketing Cloud SDK's {@code RejectionHandler}: a job the executor refuses (it is shut
 * down) is logged and dropped.
 */
class RejectionHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        Timber.w("Job rejected: %s", runnable);
    }
}
