package com.salesforce.marketingcloud.tasks;

/**
 * Stand-in for the Marketing Cloud SDK's {@code PriorityJob}: a {@link Job} with a {@link Priority} that
 * {@link PriorityExecutor} orders its queue by (higher ordinal first).
 */
public abstract class PriorityJob extends Job {

    public enum Priority { LOW, NORMAL, HIGH }

    final Priority priority;

    protected PriorityJob(Priority priority) {
        this.priority = priority;
    }
}
