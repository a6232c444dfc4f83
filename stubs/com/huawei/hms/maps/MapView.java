/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central: a
 * FrameLayout that owns one HuaweiMap. It draws a plain land-coloured ground with the map's
 * polygons, polylines and markers on top (no tiles), turns drags and taps into camera moves and
 * clicks (see HuaweiMap), and keeps the camera across onSaveInstanceState/onCreate. getMapAsync
 * hands the map over on the next pass of the main thread, as the SDK does once it has loaded.
 * onResume, onPause and onLowMemory have nothing to start, stop or free here.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.MapOverlays;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.huawei.hms.maps.MapView.camera";
    private static final int GROUND_COLOR = Color.rgb(0xF2, 0xEF, 0xE9);

    private final HuaweiMap map = new HuaweiMap(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (saved != null && saved.length == 3) {
            map.restoreCamera(new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2]));
        }
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        handler.post(() -> {
            if (!destroyed) {
                callback.onMapReady(map);
            }
        });
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA,
                new double[] {camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    public void onResume() {}

    public void onPause() {}

    public void onLowMemory() {}

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        map.destroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(GROUND_COLOR);
        MapOverlays.draw(canvas, getContext(), map.liveOverlays(), map.getProjection());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
