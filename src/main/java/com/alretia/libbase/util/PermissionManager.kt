/*
 * Checks and requests the two location permissions, and checks whether a GPS or network location
 * provider is on, in both callback and suspend forms. requestPermissions registers a one-off
 * result launcher. If every permission is already granted it reports success at once; otherwise it
 * turns the map of grant results into a PermissionResult. requestPermissionsSuspend wraps that
 * callback in a cancellable coroutine. isPermissionEnable and isLocationEnable build on it, and
 * isLocationEnable also checks the location service once the permissions succeed.
 */
package com.alretia.libbase.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

object PermissionManager {
    //检查权限并获取具体状态
    fun checkLocationStatus(context: Context): LocationStatus {
        // Permission is tested before the service, so a device with location off and no permission
        // reports PERMISSION_DENIED. Both fine and coarse must be granted to reach the later
        // branches.
        return when {
            !hasFineLocationPermission(context) ||
                    !hasCoarseLocationPermission(context) -> LocationStatus.PERMISSION_DENIED
            !isLocationServiceEnabled(context) -> LocationStatus.SERVICE_DISABLED
            else -> LocationStatus.OK
        }
    }
    /**
     * 检查定位权限
     * @return 权限状态（true-已授权，false-未授权）
     */
    fun hasFineLocationPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }
    fun hasCoarseLocationPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 检查定位服务是否开启
     * @return 定位服务状态（true-已开启，false-未开启）
     */
    fun isLocationServiceEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either provider is enough: GPS off with network on still counts as enabled.
        return gpsEnable || networkEnable
    }
    /**
     * 检查定位权限是否允许
     * @param activity 当前Activity
     * @return 权限是否未被允许（true-未允许，false-已允许）
     */
    suspend fun isPermissionEnable(activity: AppCompatActivity): Boolean {
        val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Negated, so this returns true when the request did not end with every permission
        // granted.
        return !requestPermissionsSuspend(activity, locationPermissions).granted
    }
    /**
     * 检查定位权限以及服务是否允许
     * @param activity 当前Activity
     * @return 定位权限以及服务是否允许（true-允许，false-不允许）
    */
    suspend fun isLocationEnable(activity: AppCompatActivity): Boolean {
        val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val result = requestPermissionsSuspend(activity, locationPermissions)
        // When permissions fail the service is never queried, so a false result does not say which
        // check failed.
        if (!result.granted) {
            return false
        }
        return isLocationServiceEnabled(activity)
    }
    /**
     * 请求权限
     */
    fun requestPermissions(
        activity: AppCompatActivity,
        permissions: Array<String>,
        callback: (PermissionResult) -> Unit
    ) {
        // The registry key includes the current time, so calls made in different milliseconds
        // register under separate keys.
        val requestCode = "permission_request_${System.currentTimeMillis()}"
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            requestCode,
            ActivityResultContracts.RequestMultiplePermissions()
        ) { grantResults ->
            launcher.unregister()
            val deniedPermissions = grantResults
                .filterValues { !it }
                .keys
                .toList()
            // Denied permissions whose rationale flag is false after the user answered are
            // reported as never-ask-again.
            val neverAskAgain = deniedPermissions.filterNot { permission ->
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            }
            callback(
                PermissionResult(
                    granted = deniedPermissions.isEmpty(),
                    deniedPermissions = deniedPermissions,
                    neverAskAgain = neverAskAgain
                )
            )
        }
        // Only permissions not yet granted decide whether the dialog is needed at all.
        val permissionsToRequest = permissions.filter { permission ->
            ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
        }
        // When nothing is missing, the callback runs synchronously inside this call and the
        // launcher registered above is never launched.
        if (permissionsToRequest.isEmpty()) {
            launcher.unregister()
            callback(
                PermissionResult(
                    granted = true,
                    deniedPermissions = emptyList(),
                    neverAskAgain = emptyList()
                )
            )
        } else {
            // The result arrives later through the lambda registered above, which builds the
            // PermissionResult from the grant map.
            launcher.launch(permissions)
        }
    }
    /**
     * 请求状态结果数据类
     */
    data class PermissionResult(
        val granted: Boolean,
        val deniedPermissions: List<String>,
        val neverAskAgain: List<String>
    )

    /**
     * Suspends until the callback fires, and resumes without waiting when every permission is
     * already granted.
     */
    suspend fun requestPermissionsSuspend(activity: AppCompatActivity, permissions: Array<String>): PermissionResult =
        suspendCancellableCoroutine { continuation ->
            val callback = ResultContinuationCallback(continuation)
            requestPermissions(activity, permissions, callback)
        }

    private class ResultContinuationCallback(private val continuation: CancellableContinuation<PermissionResult>) : (PermissionResult) -> Unit {
        override fun invoke(result: PermissionResult) {
            // A result that arrives after the coroutine was cancelled is dropped.
            if (continuation.isActive) {
                // If cancellation races with this resume, the handler receives the throwable and
                // ignores it.
                continuation.resume(result, IgnoreErrorCallback)
            }
        }

        private object IgnoreErrorCallback : (Throwable) -> Unit {
            override fun invoke(it: Throwable) {}
        }
    }
}
