/*
 * Stand-in for the Huawei HMS Core base SDK type of this name, which is not served by Maven
 * Central: the status code and message an HMS call ends with, plus, where the user has to act,
 * the Intent that lets them resolve it. Code 0 is success.
 */
package com.huawei.hms.support.api.client;

import android.app.PendingIntent;
import android.content.Intent;

public class Status {
    private final int statusCode;
    private final String statusMessage;
    private final Intent resolutionIntent;

    public Status(int statusCode, String statusMessage) {
        this(statusCode, statusMessage, null);
    }

    public Status(int statusCode, String statusMessage, Intent resolutionIntent) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolutionIntent = resolutionIntent;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /** The stand-ins resolve through getResolutionIntent, so there is never a PendingIntent. */
    public PendingIntent getResolution() {
        return null;
    }

    public Intent getResolutionIntent() {
        return resolutionIntent;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
    }
}
