/*
 * Checks and requests runtime permissions for a ComponentActivity, turning launcher callbacks into
 * suspend calls that return PermissionResult values. registerForActivityResult must run first,
 * since both launchers are lateinit and the request methods use them. Each request builds an
 * AsyncPermission or AsyncMultiplePermission whose callback the contract calls from parseResult.
 * That callback computes isDisable, clears the shared isRequesting flag and resumes the waiting
 * coroutine. For a denied permission, isDisable is the value from
 * shouldShowRequestPermissionRationale, and for a granted one it is false.
 */
package os.android.permission

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

    class PermissionManager {
    private lateinit var permissionLauncher: ActivityResultLauncher<AsyncPermission>
    private lateinit var multiplePermissionLauncher: ActivityResultLauncher<AsyncMultiplePermission>
    private val asyncRequestPermission = PermissionContract()
    private val asyncRequestMultiplePermission = MultiplePermissionContract()

    companion object {
        const val TAG = "Permission"
        // Shared by every instance: true from launch until the result callback runs, readable from
        // outside but set only in this class.
        var isRequesting = false
            private set
    }

    /**
     * Function to check if a permission is currently granted by the user.
     */
    fun checkPermission(
        activity: ComponentActivity, permissionName: String,
    ): PermissionResult {
        val isGranted = ContextCompat.checkSelfPermission(
            activity,
            permissionName,
        ) == PackageManager.PERMISSION_GRANTED
        // The rationale is only asked for when the permission is not granted, so a granted
        // permission always reports isDisable as false.
        val isDisable = if (isGranted) false else {
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName)
        }
        return PermissionResult(
            name = permissionName,
            isGranted = isGranted,
            isDisable = isDisable
        )
    }

    fun destroy() {
        asyncRequestPermission.destroy()
        asyncRequestMultiplePermission.destroy()
    }

    /**
     * Must be called before the activity reaches STARTED, because the activity result registry
     * rejects later registration. The empty lambdas do nothing because results flow through each
     * input's own callback.
     */
    fun registerForActivityResult(activity: ComponentActivity) {
        // CallBack de no se usa en este caso
        permissionLauncher = activity.registerForActivityResult(
            asyncRequestPermission
        ) {}
        multiplePermissionLauncher = activity.registerForActivityResult(
            asyncRequestMultiplePermission
        ) {}
    }

    /**
     * Function to request a permission from the user in a suspended function.
     */
    suspend fun requestPermission(
        activity: ComponentActivity,
        permissionName: String,
    ): PermissionResult {
        val permissionCheck = checkPermission(activity, permissionName)
        if (permissionCheck.isGranted) {
            return permissionCheck
        } else {
            // Suspends until the contract's parseResult invokes the callback below, and the
            // coroutine stays suspended until then.
            return suspendCoroutine { callback ->
                isRequesting = true
                permissionLauncher.launch(AsyncPermission(permissionName) { isGranted ->
                    val isDisable = if (isGranted) false else ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        permissionName
                    )
                    isRequesting = false
                    callback.resume(
                        PermissionResult(
                            name = permissionName,
                            isGranted = isGranted,
                            isDisable = isDisable
                        )
                    )
                })
            }
        }
    }

    suspend fun requestPermissions(
        activity: ComponentActivity,
        permissions: Array<String>
    ): List<PermissionResult> {
        // Filter only permissions that are not granted
        val permissionsToRequest = ArrayList<String>()
        // Any single ungranted name is enough to go on to the launch below.
        for (permission in permissions) {
            if (!checkPermission(activity, permission).isGranted) {
                permissionsToRequest.add(permission)
            }
        }
        // If all permissions are already granted, return without launching the request
        if (permissionsToRequest.isEmpty()) {
            // Empty input also lands here and returns an empty list without launching.
            return permissions.map { PermissionResult(it, isGranted = true, isDisable = false) }
        }
        // Request all the given permissions
        return suspendCoroutine { callback ->
            isRequesting = true
            multiplePermissionLauncher.launch(
                AsyncMultiplePermission(permissions){ permissionResultData ->
                    val resultList = mutableListOf<PermissionResult>()
                    // Process results for requested permissions
                    for ((permission, isGranted) in permissionResultData) {
                        var isDisable = false
                        if (!isGranted) {
                            isDisable = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                        }
                        resultList.add(
                            PermissionResult(
                                name = permission,
                                isGranted = isGranted,
                                isDisable = isDisable
                            )
                        )
                    }
                    // Cleared before resuming so the flag is already false when the caller
                    // continues.
                    isRequesting = false
                    callback.resume(resultList)
                })
        }
    }

}
