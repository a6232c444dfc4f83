/*
 * Stand-in for the Huawei HMF tasks type of this name (HMS Core task API), which is not served by
 * Maven Central: the producer side of a Task. A task completes once, with setResult or
 * setException; later calls are ignored. Listeners run synchronously on the completing thread,
 * in the order they were added, and a listener added to a completed task runs at once. Success
 * and failure listeners only run for their outcome; complete listeners run for both.
 */
package com.huawei.hmf.tasks;

import java.util.ArrayList;
import java.util.List;

public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(true, result, null);
    }

    public void setException(Exception exception) {
        task.complete(false, null, exception);
    }

    private static final class TaskImpl<TResult> extends Task<TResult> {
        private final List<Runnable> pending = new ArrayList<>();
        private boolean complete;
        private boolean successful;
        private TResult result;
        private Exception exception;

        void complete(boolean success, TResult value, Exception error) {
            List<Runnable> toRun;
            synchronized (this) {
                if (complete) {
                    return;
                }
                complete = true;
                successful = success;
                result = value;
                exception = error;
                toRun = new ArrayList<>(pending);
                pending.clear();
            }
            for (Runnable r : toRun) {
                r.run();
            }
        }

        private Task<TResult> whenComplete(Runnable r) {
            boolean runNow;
            synchronized (this) {
                runNow = complete;
                if (!runNow) {
                    pending.add(r);
                }
            }
            if (runNow) {
                r.run();
            }
            return this;
        }

        @Override
        public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
            return whenComplete(() -> {
                if (successful) {
                    listener.onSuccess(result);
                }
            });
        }

        @Override
        public Task<TResult> addOnFailureListener(OnFailureListener listener) {
            return whenComplete(() -> {
                if (!successful) {
                    listener.onFailure(exception);
                }
            });
        }

        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            return whenComplete(() -> listener.onComplete(this));
        }

        @Override
        public synchronized TResult getResult() {
            return result;
        }

        @Override
        public synchronized Exception getException() {
            return exception;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && successful;
        }
    }
}
