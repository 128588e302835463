// Stand-in for com.huawei.hmf.tasks.OnSuccessListener (HMS Core task API), which no registry here serves.
package com.huawei.hmf.tasks;

/**
 * Gets the result of a task that succeeded.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
