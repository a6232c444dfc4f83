/*
 * Asks for the permission to read the user's pictures before a web page's file input opens its
 * chooser: READ_MEDIA_IMAGES from Android 13, READ_EXTERNAL_STORAGE before. From Android 14 a
 * partial grant (READ_MEDIA_VISUAL_USER_SELECTED, the user picked some photos) also counts.
 * Nothing is launched when the permission is already granted.
 */
package v4

import android.Manifest
import android.os.Build
import androidx.activity.ComponentActivity
import os.android.permission.PermissionManager

class MediaPermissionStrategy {

    private val permissions: Array<String>
        get() = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            )
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    /**
     * 申请媒体读取权限
     * @return true when at least one of the asked permissions is granted
     */
    suspend fun request(activity: ComponentActivity, permission: PermissionManager): Boolean {
        return permission.requestPermissions(activity, permissions).any { it.isGranted }
    }
}
