// Stand-in for com.huawei.hmf.tasks.OnFailureListener (HMS Core task API), which no registry here serves.
package com.huawei.hmf.tasks;

/**
 * Gets the exception of a task that failed.
 */
public interface OnFailureListener {
    void onFailure(Exception exception);
}
