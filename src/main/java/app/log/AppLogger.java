/*
 * Error logging under a tag, through android.util.Log.
 */
package app.log;

import android.util.Log;

public final class AppLogger
{
    public static void e(String tag, String message)
    {
        Log.e(tag, message);
    }

    private AppLogger() {}
}
