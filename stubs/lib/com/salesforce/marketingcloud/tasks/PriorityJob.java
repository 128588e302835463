// Stand-in for com.salesforce.marketingcloud.tasks.PriorityJob (Salesforce Marketing Cloud SDK), which no registry here serves.
package com.salesforce.marketingcloud.tasks;

/**
 * A {@link Job} with a {@link Priority} that {@link PriorityExecutor} orders its queue by (higher
 * ordinal first).
 */
public abstract class PriorityJob extends Job {

    public enum Priority { LOW, NORMAL, HIGH }

    final Priority priority;

    protected PriorityJob(Priority priority) {
        this.priority = priority;
    }
}
