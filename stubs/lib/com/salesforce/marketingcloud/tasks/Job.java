// Stand-in for com.salesforce.marketingcloud.tasks.Job (Salesforce Marketing Cloud SDK), which no registry here serves.
package com.salesforce.marketingcloud.tasks;

/**
 * A named unit of work that {@link PriorityExecutor} runs.
 */
public abstract class Job implements Runnable {

    protected abstract void execute();

    @Override
    public final void run() {
        execute();
    }
}
