/*
 * Stand-in for the Huawei HMF tasks type of this name (HMS Core task API), which is not served by
 * Maven Central: called with the result when a Task succeeds.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
