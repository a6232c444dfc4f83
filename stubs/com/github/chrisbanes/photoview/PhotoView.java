/*
 * Stand-in for the PhotoView library (com.github.chrisbanes:PhotoView, served only by JitPack): an
 * ImageView, with the one setting the app calls. Pinch zoom is not rebuilt: the picture viewer
 * shows each image whole.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private boolean allowParentInterceptOnEdge = true;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Whether the parent (a pager) may take a swipe that starts at the image's edge. */
    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }
}
