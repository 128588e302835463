// Stand-in for com.huawei.hmf.tasks.OnCompleteListener (HMS Core task API), which no registry here serves.
package com.huawei.hmf.tasks;

/**
 * Told when a task has finished, whether it succeeded or failed.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
