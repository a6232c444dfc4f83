/*
 * Reads this app's own package information (version name and code) from the package manager.
 */
package util

import android.content.Context
import android.content.pm.PackageInfo

object PackageUtil {

    fun getPackageInfo(context: Context): PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, 0)
}
