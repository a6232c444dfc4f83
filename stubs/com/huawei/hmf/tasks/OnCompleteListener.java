/*
 * Stand-in for the Huawei HMF tasks type of this name (HMS Core task API), which is not served by
 * Maven Central: called with the Task itself once it has succeeded or failed.
 */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
