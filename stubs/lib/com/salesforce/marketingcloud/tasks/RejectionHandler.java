// Stand-in for com.salesforce.marketingcloud.tasks.RejectionHandler (Salesforce Marketing Cloud SDK), which no registry here serves.
package com.salesforce.marketingcloud.tasks;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import timber.log.Timber;

/**
 * A job the executor refuses (it is shut down) is logged and dropped.
 */
class RejectionHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        Timber.w("Job rejected: %s", runnable);
    }
}
