/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central:
 * the map behind a MapView, with no tiles. It keeps the camera, the markers, polylines and
 * polygons added to it and the listeners set on it, and calls the listeners where the SDK does:
 * moveCamera updates the camera at once and posts started (reason 3), move and idle to the main
 * thread (moves made before that post has run share one idle); animateCamera posts started, then
 * after the duration sets the camera and calls move, idle and the callback's onFinish, or
 * onCancel when another camera change comes first. A drag on the view moves the camera with
 * started (reason 1), move and, on release, idle; a tap goes to the marker under it (unless the
 * marker listener consumes it, the camera then moves to the marker) or else to the map click
 * listener.
 */
package com.huawei.hms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.MapOverlays;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.hms.maps.model.Polygon;
import com.huawei.hms.maps.model.PolygonOptions;
import com.huawei.hms.maps.model.Polyline;
import com.huawei.hms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HuaweiMap {
    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        /** True when the click is consumed, so the map does not move to the marker. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final int DEFAULT_ANIMATION_MS = 250;
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Object> overlays = new ArrayList<>();
    private final int[] padding = new int[4];
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private float maxZoom = MAX_ZOOM;
    private String language;
    private boolean gcj02CoordinateEnabled;
    private Point pointToCenter;

    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    private Runnable pendingSettle;
    private Runnable pendingAnimation;
    private CancelableCallback pendingCallback;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    HuaweiMap(MapView view) {
        this.view = view;
    }

    // region camera

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        camera = clamp(update.transform.apply(this, camera));
        view.invalidate();
        if (pendingSettle == null) {
            pendingSettle = () -> {
                pendingSettle = null;
                fireStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
                fireMove();
                fireIdle();
            };
            handler.post(pendingSettle);
        }
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, DEFAULT_ANIMATION_MS, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cancelAnimation();
        CameraPosition end = clamp(update.transform.apply(this, camera));
        handler.post(() -> fireStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION));
        pendingCallback = callback;
        pendingAnimation = () -> {
            pendingAnimation = null;
            pendingCallback = null;
            camera = end;
            view.invalidate();
            fireMove();
            fireIdle();
            if (callback != null) {
                callback.onFinish();
            }
        };
        handler.postDelayed(pendingAnimation, Math.max(0, durationMs));
    }

    public void setMaxZoomPreference(float maxZoom) {
        this.maxZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, maxZoom));
        camera = clamp(camera);
    }

    /** Insets, in pixels, of the area the camera target is centred in. */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.invalidate();
    }

    public Projection getProjection() {
        return new Projection(camera.target, camera.zoom, view.getWidth(), view.getHeight(), padding.clone(),
                view.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setGcj02CoordinateEnabled(boolean enabled) {
        this.gcj02CoordinateEnabled = enabled;
    }

    /** The screen point gestures scale around. */
    public void setPointToCenter(int x, int y) {
        this.pointToCenter = new Point(x, y);
    }

    // endregion

    // region overlays

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        overlays.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        overlays.add(polyline);
        view.invalidate();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        overlays.add(polygon);
        view.invalidate();
        return polygon;
    }

    /** The overlays still on the map, lowest zIndex first, ties in the order they were added. */
    List<Object> liveOverlays() {
        for (Iterator<Object> it = overlays.iterator(); it.hasNext(); ) {
            if (MapOverlays.isRemoved(it.next())) {
                it.remove();
            }
        }
        List<Object> sorted = new ArrayList<>(overlays);
        sorted.sort((a, b) -> Float.compare(MapOverlays.zIndexOf(a), MapOverlays.zIndexOf(b)));
        return sorted;
    }

    // endregion

    // region listeners

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    private void fireStarted(int reason) {
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(reason);
        }
    }

    private void fireMove() {
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
    }

    private void fireIdle() {
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    // endregion

    // region used by MapView and CameraUpdateFactory

    CameraPosition fitBounds(LatLngBounds bounds, int boundsPadding, CameraPosition current) {
        double unit = Projection.worldSize(0f, 1f);
        double west = Projection.worldX(bounds.southwest.longitude, unit);
        double east = Projection.worldX(bounds.northeast.longitude, unit);
        if (east < west) {
            east += unit;
        }
        double north = Projection.worldY(bounds.northeast.latitude, unit);
        double south = Projection.worldY(bounds.southwest.latitude, unit);
        LatLng center = Projection.fromWorld((west + east) / 2, (north + south) / 2, unit);
        float density = view.getResources().getDisplayMetrics().density;
        double availableWidth = view.getWidth() - padding[0] - padding[2] - 2.0 * boundsPadding;
        double availableHeight = view.getHeight() - padding[1] - padding[3] - 2.0 * boundsPadding;
        if (availableWidth <= 0 || availableHeight <= 0) {
            return new CameraPosition(center, current.zoom);
        }
        // At zoom z the box is (span * density * 2^z) px wide; the largest z that fits both ways.
        double spanX = Math.max(east - west, 1e-9) * density;
        double spanY = Math.max(south - north, 1e-9) * density;
        double zoom = Math.min(log2(availableWidth / spanX), log2(availableHeight / spanY));
        return new CameraPosition(center, (float) zoom);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private CameraPosition clamp(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(maxZoom, position.zoom));
        return zoom == position.zoom ? position : new CameraPosition(position.target, zoom);
    }

    private void cancelAnimation() {
        if (pendingAnimation == null) {
            return;
        }
        handler.removeCallbacks(pendingAnimation);
        pendingAnimation = null;
        CancelableCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onCancel();
        }
    }

    boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelAnimation();
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY)
                        > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    fireStarted(OnCameraMoveStartedListener.REASON_GESTURE);
                }
                if (dragging) {
                    // The map follows the finger: the point that was under it stays under it.
                    Projection projection = getProjection();
                    Point targetOnScreen = projection.toScreenLocation(camera.target);
                    LatLng target = projection.fromScreenLocation(new Point(
                            Math.round(targetOnScreen.x - (x - lastX)), Math.round(targetOnScreen.y - (y - lastY))));
                    camera = new CameraPosition(target, camera.zoom);
                    view.invalidate();
                    fireMove();
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    fireIdle();
                } else {
                    view.performClick();
                    tap(x, y);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    fireIdle();
                }
                return true;
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        Projection projection = getProjection();
        Marker marker = MapOverlays.markerAt(liveOverlays(), view.getContext(), projection, x, y);
        if (marker != null) {
            boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
            if (!consumed) {
                animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            }
            return;
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    void restoreCamera(CameraPosition position) {
        camera = clamp(position);
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        pendingSettle = null;
        pendingAnimation = null;
        pendingCallback = null;
    }

    // endregion
}
