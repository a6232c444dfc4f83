/*
 * Reads Android system properties as strings or ints by calling the static get and getInt methods
 * of android.os.SystemProperties via reflection. Each call looks up the class and method again.
 * Any reflection failure is logged under the shared tag with the key, and the caller's default is
 * returned.
 */
package app.util2;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;

public final class SystemPropertyReader
{
    private static final String TAG = "PropertyUtil";

    // android.os.SystemProperties is a hidden API, so it is reached through reflection
    public static String getSystemProperties(String key, String defaultValue)
    {
        try
        {
            Class propertiesClass = Class.forName("android.os.SystemProperties");
            // invoke is given the Class object as its target, which a static method ignores, and
            // the default is passed on so an unset key yields it from the platform call itself.
            Object value = propertiesClass.getDeclaredMethod("get", new Class[] { String.class, String.class }).invoke(propertiesClass, new Object[] { key, defaultValue });
            // A null or non-String result falls through to the caller's default below.
            if ((value instanceof String)) {
                return (String)value;
            }
        }
        catch (NoSuchMethodException|IllegalAccessException|IllegalArgumentException|InvocationTargetException|ClassCastException|ClassNotFoundException e)
        {
            Log.e(TAG, "An exception occurred while reading string system properties: " + key);
        }
        return defaultValue;
    }

    public static int getSystemPropertiesInt(String key, int defaultValue)
    {
        try
        {
            Class propertiesClass = Class.forName("android.os.SystemProperties");
            // Integer.TYPE selects the primitive int overload, and the default is boxed because
            // invoke takes Object arguments.
            Object value = propertiesClass.getDeclaredMethod("getInt", new Class[] { String.class, Integer.TYPE }).invoke(propertiesClass, new Object[] { key, Integer.valueOf(defaultValue) });
            if ((value instanceof Integer)) {
                return ((Integer)value).intValue();
            }
        }
        catch (NoSuchMethodException|IllegalAccessException|IllegalArgumentException|InvocationTargetException|ClassCastException|ClassNotFoundException e)
        {
            Log.e(TAG, "An exception occurred while reading int system properties: " + key);
        }
        return defaultValue;
    }
}
