package com.salesforce.marketingcloud.tasks;

/**
 * Stand-in for the Marketing Cloud SDK's {@code Job}, which is not served here: a named unit of work that
 * {@link PriorityExecutor} runs.
 */
public abstract class Job implements Runnable {

    protected abstract void execute();

    @Override
    public final void run() {
        execute();
    }
}
