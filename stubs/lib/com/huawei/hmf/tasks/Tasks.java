// Stand-in for com.huawei.hmf.tasks.Tasks (HMS Core task API), which no registry here serves.
package com.huawei.hmf.tasks;

/**
 * Makes finished tasks for the HMS stand-ins.
 */
public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> fromResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> fromException(Exception exception) {
        return new Task<>(null, exception);
    }
}
