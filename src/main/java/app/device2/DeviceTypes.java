/*
 * Tells the device type code from the UI mode of the context's configuration: 1 for a TV, 2 for a
 * watch, 3 for a car, 0 for anything else (phone or tablet).
 */
package app.device2;

import android.content.Context;
import android.content.res.Configuration;

final class DeviceTypes
{
    static int getDeviceType(Context context)
    {
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK)
        {
            case Configuration.UI_MODE_TYPE_TELEVISION:
                return 1;
            case Configuration.UI_MODE_TYPE_WATCH:
                return 2;
            case Configuration.UI_MODE_TYPE_CAR:
                return 3;
            default:
                return 0;
        }
    }

    private DeviceTypes() {}
}
