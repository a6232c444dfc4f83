/*
 * queueIdle passes task to processOnIdle when action is 0 and to processOnCurrentIdle for any
 * other value. Its boolean result is returned as is, and under IdleHandler a true result keeps the
 * handler registered.
 */
package com.alretia.grab.libcommon.utils;

/** Runs the idle callback selected by {@code action} with the given task. */
public final class IdleTaskHandler implements android.os.MessageQueue.IdleHandler {
    public final int action;
    public final Runnable task;

    public IdleTaskHandler(int action, Runnable task) {
        this.action = action;
        this.task = task;
    }

    @Override
    public final boolean queueIdle() {
        return action == 0 ? AsyncProcessUtils.processOnIdle(task) : AsyncProcessUtils.processOnCurrentIdle(task);
    }
}
