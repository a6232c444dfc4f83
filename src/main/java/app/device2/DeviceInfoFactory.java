/*
 * Chooses and caches the DeviceInfo implementation for the current device type. The first call
 * maps the code from DeviceTypes.getDeviceType to a class, instantiates it reflectively and stores
 * the instance. Later calls return that instance whatever context is passed. An unknown code or a
 * failed instantiation both give DefaultDeviceInfo.
 */
package app.device2;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class DeviceInfoFactory
{
    /**
     * Written only inside the synchronized getDeviceInfo, so a single instance is created and then
     * reused.
     */
    private static DeviceInfo cachedInfo;
    // Device type code to implementation; unknown types fall back to the default
    private static final Map<Integer, Class<? extends DeviceInfo>> deviceClasses = new HashMap<>();

    static
    {
        deviceClasses.put(Integer.valueOf(3), CarDeviceInfo.class);
        deviceClasses.put(Integer.valueOf(1), TvDeviceInfo.class);
        deviceClasses.put(Integer.valueOf(2), WearDeviceInfo.class);
        deviceClasses.put(Integer.valueOf(0), DefaultDeviceInfo.class);
        // Codes 0 and 4 give the same result as an unmapped code such as 5.
        deviceClasses.put(Integer.valueOf(4), DefaultDeviceInfo.class);
        deviceClasses.put(Integer.valueOf(7), VehicleDeviceInfo.class);
    }

    public static synchronized DeviceInfo getDeviceInfo(Context context)
    {
        DeviceInfo info = cachedInfo;
        if (info != null) {
            return info;
        }
        Log.i("DeviceImplFactory", "deviceType: " + DeviceTypes.getDeviceType(context));
        Class infoClass = deviceClasses.get(DeviceTypes.getDeviceType(context));
        if (infoClass == null)
        {
            cachedInfo = new DefaultDeviceInfo();
            return cachedInfo;
        }
        try
        {
            // newInstance needs an accessible no-argument constructor; each mapped class is public
            // with an implicit one.
            cachedInfo = (DeviceInfo)infoClass.newInstance();
        }
        catch (Throwable e)
        {
            cachedInfo = new DefaultDeviceInfo();
            Log.e("DeviceImplFactory", "createDeviceInfo error and create default phone deviceinfo");
        }
        return cachedInfo;
    }
}
