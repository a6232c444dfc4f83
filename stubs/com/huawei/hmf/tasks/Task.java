/*
 * Stand-in for the Huawei HMF tasks type of this name (HMS Core task API), which is not served by
 * Maven Central: the pending result of an asynchronous HMS call. The only implementation is the
 * one TaskCompletionSource hands out; see there for when listeners run.
 */
package com.huawei.hmf.tasks;

public abstract class Task<TResult> {
    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    /** The result of a successful task; null while pending or after a failure. */
    public abstract TResult getResult();

    /** The exception of a failed task; null while pending or after a success. */
    public abstract Exception getException();

    public abstract boolean isSuccessful();
}
