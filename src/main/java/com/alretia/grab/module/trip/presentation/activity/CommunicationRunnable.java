/*
 * Runs one of two GrabJsInterface actions on target: action 0 runs runDomContentLoaded, and any
 * other value runs runHandleGoBack.
 */
package com.alretia.grab.module.trip.presentation.activity;

/** Runs the task on the JS interface selected by {@code action}. */
public final class CommunicationRunnable implements Runnable {
    public final int action;
    public final CommunicationWebActivity.GrabJsInterface target;

    public CommunicationRunnable(CommunicationWebActivity.GrabJsInterface target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void run() {
        // Any action other than 0, not only 1, takes the runHandleGoBack branch.
        if (action == 0) {
            CommunicationWebActivity.GrabJsInterface.runDomContentLoaded(target);
        } else {
            CommunicationWebActivity.GrabJsInterface.runHandleGoBack(target);
        }
    }
}
