/*
 * Opens the system settings screens the location prompts lead to, through the caller's
 * ActivityResultLauncher so that the caller checks the location status again when the user comes
 * back: this app's details page (to grant the permission) and the location source settings.
 */
package w8

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity

object SettingsNavigator {

    fun openAppSettings(activity: FragmentActivity, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }

    fun openLocationSettings(launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
