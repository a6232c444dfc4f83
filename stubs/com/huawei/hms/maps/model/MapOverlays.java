/*
 * Part of the stand-in for the Huawei HMS Map Kit, which is not served by Maven Central (no class
 * of the real SDK): what the stand-in MapView needs from the overlays it keeps. It draws markers,
 * polylines and polygons from their state in zIndex order, finds the marker under a tap, and
 * tells which overlays have been removed.
 */
package com.huawei.hms.maps.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.huawei.hms.maps.Projection;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws markers, polylines and polygons onto a Canvas from their package-private state and finds
 * the marker under a tap. Any overlay that is neither a Marker nor a Polyline is cast to Polygon,
 * so the lists may hold only these three types. markerAt walks the list from its end, so the
 * last-drawn marker under the tap is the one returned.
 */
public final class MapOverlays {
    private MapOverlays() {}

    public static boolean isRemoved(Object overlay) {
        if (overlay instanceof Marker) {
            return ((Marker) overlay).removed;
        }
        if (overlay instanceof Polyline) {
            return ((Polyline) overlay).removed;
        }
        return ((Polygon) overlay).removed;
    }

    public static float zIndexOf(Object overlay) {
        if (overlay instanceof Marker) {
            return ((Marker) overlay).zIndex;
        }
        if (overlay instanceof Polyline) {
            return ((Polyline) overlay).zIndex;
        }
        return ((Polygon) overlay).zIndex;
    }

    /** Draws the overlays in list order, which the caller sorts by zIndex. */
    public static void draw(Canvas canvas, Context context, List<Object> overlays, Projection projection) {
        for (Object overlay : overlays) {
            if (overlay instanceof Polygon) {
                drawPolygon(canvas, (Polygon) overlay, projection);
            } else if (overlay instanceof Polyline) {
                drawPolyline(canvas, (Polyline) overlay, projection);
            } else {
                drawMarker(canvas, context, (Marker) overlay, projection);
            }
        }
    }

    /** The topmost visible, clickable marker whose image covers (x, y), or null. */
    public static Marker markerAt(List<Object> overlays, Context context, Projection projection, float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Object overlay = overlays.get(i);
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            if (!marker.visible || !marker.clickable || marker.position == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.position);
            int[] size = iconSize(marker, context);
            float left = p.x - marker.anchorU * size[0];
            float top = p.y - marker.anchorV * size[1];
            if (x >= left && x <= left + size[0] && y >= top && y <= top + size[1]) {
                return marker;
            }
        }
        return null;
    }

    private static Drawable iconDrawable(Marker marker, Context context) {
        BitmapDescriptor icon = marker.icon;
        if (icon == null) {
            return null;
        }
        if (icon.bitmap != null) {
            return new BitmapDrawable(context.getResources(), icon.bitmap);
        }
        try {
            return context.getDrawable(icon.resourceId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int[] iconSize(Marker marker, Context context) {
        Drawable d = iconDrawable(marker, context);
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            return new int[] {d.getIntrinsicWidth(), d.getIntrinsicHeight()};
        }
        int side = Math.round(24 * context.getResources().getDisplayMetrics().density);
        return new int[] {side, side};
    }

    private static void drawMarker(Canvas canvas, Context context, Marker marker, Projection projection) {
        if (!marker.visible || marker.position == null) {
            return;
        }
        Point p = projection.toScreenLocation(marker.position);
        int[] size = iconSize(marker, context);
        canvas.save();
        canvas.translate(p.x, p.y);
        canvas.rotate(marker.rotation);
        canvas.translate(-marker.anchorU * size[0], -marker.anchorV * size[1]);
        Drawable d = iconDrawable(marker, context);
        if (d != null) {
            d.setBounds(0, 0, size[0], size[1]);
            d.setAlpha(Math.round(marker.alpha * 255));
            d.draw(canvas);
        } else {
            // The SDK's default marker is a red pin; a red dot with a white rim stands for it.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
            paint.setAlpha(Math.round(marker.alpha * 255));
            float r = size[0] / 2f;
            canvas.drawCircle(r, r, r, paint);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 4);
            canvas.drawCircle(r, r, r * 7 / 8, paint);
        }
        canvas.restore();
    }

    private static void drawPolyline(Canvas canvas, Polyline line, Projection projection) {
        if (!line.visible || line.points.size() < 2) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(line.color);
        paint.setStrokeWidth(line.width);
        // The SDK caps each end of a polyline on its own; here a round cap at either end makes
        // both ends round, and any other cap draws both ends butt.
        paint.setStrokeCap(line.roundStart || line.roundEnd ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        paint.setStrokeJoin(line.jointType == 2 ? Paint.Join.ROUND
                : line.jointType == 1 ? Paint.Join.BEVEL : Paint.Join.MITER);
        applyPattern(paint, line.pattern);
        canvas.drawPath(path(line.points, projection, false), paint);
    }

    private static void drawPolygon(Canvas canvas, Polygon polygon, Projection projection) {
        if (!polygon.visible || polygon.points.size() < 3) {
            return;
        }
        Path path = path(polygon.points, projection, true);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(polygon.fillColor);
        canvas.drawPath(path, fill);
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setColor(polygon.strokeColor);
        stroke.setStrokeWidth(polygon.strokeWidth);
        applyPattern(stroke, polygon.strokePattern);
        canvas.drawPath(path, stroke);
    }

    private static Path path(List<LatLng> points, Projection projection, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }

    /** Turns dashes and gaps into alternating on/off lengths, starting with "on". */
    private static void applyPattern(Paint paint, List<PatternItem> pattern) {
        if (pattern == null || pattern.isEmpty()) {
            return;
        }
        List<Float> intervals = new ArrayList<>();
        float total = 0;
        for (PatternItem item : pattern) {
            if (item == null) {
                continue;
            }
            boolean on = item.type != PatternItem.TYPE_GAP;
            float length = item.length == null ? 0f : Math.max(0f, item.length);
            // A dash is drawn at even positions, a gap at odd ones; two alike in a row are merged.
            boolean expectOn = intervals.size() % 2 == 0;
            if (on != expectOn) {
                if (intervals.isEmpty()) {
                    intervals.add(0f);
                } else {
                    int last = intervals.size() - 1;
                    intervals.set(last, intervals.get(last) + length);
                    total += length;
                    continue;
                }
            }
            intervals.add(length);
            total += length;
        }
        if (intervals.size() % 2 == 1) {
            intervals.add(0f);
        }
        if (total <= 0 || intervals.size() < 2) {
            return;
        }
        float[] array = new float[intervals.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = intervals.get(i);
        }
        paint.setPathEffect(new DashPathEffect(array, 0));
    }
}
