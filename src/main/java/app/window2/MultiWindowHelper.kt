/*
 * Reports whether an activity is currently shown in multi-window mode; every call needs API 24 or
 * later.
 */
package app.window2

import android.app.Activity
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.N)
object MultiWindowHelper {
    fun isInMultiWindowMode(activity: Activity): Boolean {
        return activity.isInMultiWindowMode
    }
}
