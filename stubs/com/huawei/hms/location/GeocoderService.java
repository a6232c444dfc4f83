/*
 * Stand-in for the Huawei HMS Location Kit type of this name, which is not served by Maven
 * Central: reverse geocoding. The stand-in has no address data (the app looks cities up through
 * its own backend), so for any point with maxResults of at least 1 it answers one HWLocation
 * carrying that point and no address parts; otherwise an empty list.
 */
package com.huawei.hms.location;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocoderService {
    private final Context context;
    private final Locale locale;

    GeocoderService(Context context, Locale locale) {
        this.context = context;
        this.locale = locale;
    }

    public Task<List<HWLocation>> getFromLocation(GetFromLocationRequest request) {
        List<HWLocation> result = new ArrayList<>();
        if (request.maxResults >= 1) {
            HWLocation location = new HWLocation();
            location.setLatitude(request.latitude);
            location.setLongitude(request.longitude);
            result.add(location);
        }
        TaskCompletionSource<List<HWLocation>> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }
}
