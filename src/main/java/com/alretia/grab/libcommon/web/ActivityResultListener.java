/*
 * Routes one ActivityResultCallback type to three result handlers of a WebViewFragment, chosen by
 * action, so a single class serves the gallery, file-picker and camera results.
 */
package com.alretia.grab.libcommon.web;

import androidx.activity.result.ActivityResultCallback;

/** Forwards an activity result to the handler selected by {@code action}. */
public final class ActivityResultListener implements ActivityResultCallback {
    public final int action;
    public final WebViewFragment target;

    public ActivityResultListener(WebViewFragment target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (action) {
            case 0:
                WebViewFragment.onGalleryResult(target, (androidx.activity.result.ActivityResult) result);
                return;
            case 1:
                WebViewFragment.onFilePickerResult(target, (androidx.activity.result.ActivityResult) result);
                return;
            // Any action other than 0 or 1, including negative values, reaches the camera handler.
            default: WebViewFragment.onCameraResult(target, (androidx.activity.result.ActivityResult) result);
        }
    }
}
