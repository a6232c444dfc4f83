/*
 * Stand-in for the Huawei HMS Location Kit type of this name, which is not served by Maven
 * Central: the device position comes from the system property grab.location ("lat,lng" in
 * WGS84 degrees, read afresh on every call; default 39.9087,116.3975, central Beijing). As on a
 * device, nothing is given without ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION: the tasks
 * then fail with an ApiException of status 10803 (PERMISSION_DENIED). getLastLocation answers
 * the position at once. requestLocationUpdates posts, on the given looper (the main one when
 * null), onLocationAvailability(available) and then onLocationResult with one fix; since the
 * position does not move, no further fixes follow until the callback is registered again.
 * Registrations are shared by all clients, so any client can remove a callback, and a removal
 * before the post has run drops the delivery.
 */
package com.huawei.hms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    /** System property holding the stand-in position, "lat,lng". */
    public static final String LOCATION_PROPERTY = "grab.location";
    private static final double DEFAULT_LATITUDE = 39.9087;
    private static final double DEFAULT_LONGITUDE = 116.3975;
    private static final int PERMISSION_DENIED = 10803;
    private static final String TAG = "FusedLocationStandIn";

    private static final Map<LocationCallback, Delivery> REGISTERED = new IdentityHashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        if (!hasPermission()) {
            source.setException(permissionDenied());
        } else {
            source.setResult(currentLocation());
        }
        return source.getTask();
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (!hasPermission()) {
            source.setException(permissionDenied());
            return source.getTask();
        }
        unregister(callback);
        Delivery delivery = new Delivery(callback, new Handler(looper != null ? looper : Looper.getMainLooper()));
        synchronized (REGISTERED) {
            REGISTERED.put(callback, delivery);
        }
        delivery.handler.post(delivery);
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        unregister(callback);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    private static void unregister(LocationCallback callback) {
        Delivery old;
        synchronized (REGISTERED) {
            old = REGISTERED.remove(callback);
        }
        if (old != null) {
            old.handler.removeCallbacks(old);
        }
    }

    private static boolean isRegistered(Delivery delivery) {
        synchronized (REGISTERED) {
            return REGISTERED.get(delivery.callback) == delivery;
        }
    }

    private boolean hasPermission() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static ApiException permissionDenied() {
        return new ApiException(new Status(PERMISSION_DENIED, "PERMISSION_DENIED"));
    }

    static Location currentLocation() {
        double latitude = DEFAULT_LATITUDE;
        double longitude = DEFAULT_LONGITUDE;
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting != null && !setting.trim().isEmpty()) {
            String[] parts = setting.split(",");
            try {
                if (parts.length != 2) {
                    throw new NumberFormatException("expected lat,lng");
                }
                double lat = Double.parseDouble(parts[0].trim());
                double lng = Double.parseDouble(parts[1].trim());
                if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                    throw new NumberFormatException("out of range");
                }
                latitude = lat;
                longitude = lng;
            } catch (NumberFormatException e) {
                Log.w(TAG, LOCATION_PROPERTY + "=" + setting + " is not lat,lng (" + e.getMessage() + "), using the default");
            }
        }
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static final class Delivery implements Runnable {
        final LocationCallback callback;
        final Handler handler;

        Delivery(LocationCallback callback, Handler handler) {
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void run() {
            if (!isRegistered(this)) {
                return;
            }
            callback.onLocationAvailability(new LocationAvailability(true));
            // The availability callback may already have removed the registration.
            if (isRegistered(this)) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(currentLocation())));
            }
        }
    }
}
