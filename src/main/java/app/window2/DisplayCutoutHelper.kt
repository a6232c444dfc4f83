/*
 * Returns each of a display cutout's four safe insets, in pixels, unchanged; every call needs API
 * 28 or later.
 */
package app.window2

import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.P)
object DisplayCutoutHelper {
    fun safeInsetBottom(displayCutout: DisplayCutout) = displayCutout.safeInsetBottom

    fun safeInsetLeft(displayCutout: DisplayCutout) = displayCutout.safeInsetLeft

    fun safeInsetRight(displayCutout: DisplayCutout) = displayCutout.safeInsetRight

    fun safeInsetTop(displayCutout: DisplayCutout) = displayCutout.safeInsetTop
}
