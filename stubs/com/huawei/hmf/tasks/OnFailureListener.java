/*
 * Stand-in for the Huawei HMF tasks type of this name (HMS Core task API), which is not served by
 * Maven Central: called with the exception when a Task fails.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
