/*
 * Gives the app's own launcher icon, as the manifest's application element declares it, for use as
 * a notification's small icon.
 */
package appinfo

import android.content.Context
import androidx.annotation.DrawableRes

object AppIconProvider {

    @DrawableRes
    fun getAppIcon(context: Context): Int = context.applicationInfo.icon
}
