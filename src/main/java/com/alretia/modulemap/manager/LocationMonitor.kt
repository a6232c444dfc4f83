/*
 * Keeps one process-wide cached location and a location-readiness flag. Locations come from
 * MapManager's controller and are cached under a mutex. They reach callers either through
 * suspension or through callbacks run on the main thread, and refreshLocation bypasses the cache
 * and overwrites it. Readiness is published through isLocationReady, which isLocationEnable sets,
 * as does updateState when the broadcast receiver reports a provider change. Provider changes are
 * observed only after registerReceiver has registered the receiver, and unregisterReceiver
 * reverses that.
 */
package com.alretia.modulemap.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import androidx.appcompat.app.AppCompatActivity
import appcontext.AppContextHolder
import com.tencent.mmkv.MMKV
import com.alretia.libbase.util.ActivityTracker
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.PermissionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object LocationMonitor {
    /**
     * Backing flow for isLocationReady, which stays false until isLocationEnable or updateState
     * writes it.
     */
    private val _isLocationReady = MutableStateFlow(false)
    private val locationReceiver = LocationReceiver()
    /**
     * Set to true only inside the coroutine in registerReceiver, after registration succeeds, and
     * cleared by unregisterReceiver.
     */
    private var isReceiverRegistered = false
    private var registerJob: Job? = null
    val isLocationReady: StateFlow<Boolean> = _isLocationReady
    /**
     * Wall-clock time of the last updateState call that passed the throttle; it starts at 0, so
     * the first call always passes.
     */
    private var lastUpdateTime = 0L
    /**
     * Throttle window for updateState: a call at 1500 ms after one at 1000 ms is skipped, since
     * 500 is less than 1000.
     */
    private const val MIN_UPDATE_INTERVAL_MS = 1000L

    @Volatile
    var cachedLocation: Location? = null
        private set

    /**
     * Incremented by clearData; guarded by synchronized(this).
     */
    private var clearCount = 0

    /**
     * Serialises access to cachedLocation between getLocationSuspend and refreshLocation.
     */
    private val mutex = Mutex()

    /**
     * 异步获取地址
     */
    suspend fun getLocationSuspend(activity: Activity): Location? = withContext(Dispatchers.IO) {
        // The fetch runs while the lock is held, so concurrent callers that find the cache empty
        // wait and then reuse the first result. A null result leaves the cache null, so the next
        // call fetches again.
        mutex.withLock {
            cachedLocation ?: run {
                val count = synchronized(this@LocationMonitor) { clearCount }
                fetchLocation(activity).also { loc ->
                    synchronized(this@LocationMonitor) { if (count == clearCount) cachedLocation = loc }
                }
            }
        }
    }

    /**
     * 刷新地址缓存
     */
    fun refreshLocation(activity: Activity, callback: (Location?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // Fetches outside the lock so cache readers are not held up; the result, even if null,
            // replaces the cache.
            val newLoc = fetchLocation(activity)
            mutex.withLock {
                cachedLocation = newLoc
            }
            // Callers may touch UI in the callback because it runs on the main thread.
            withContext(Dispatchers.Main) {
                callback(newLoc)
            }
        }
    }

    /**
     * 通过回调获取地址，回调在主线程执行
     */
    fun getLocation(activity: Activity, callback: (Location?) -> Unit) {
        // Goes through getLocationSuspend, so a cached value is returned without fetching.
        CoroutineScope(Dispatchers.IO).launch {
            val location = getLocationSuspend(activity)
            withContext(Dispatchers.Main) {
                callback(location)
            }
        }
    }

    /**
     * Yields null when MapManager has no controller.
     */
    private suspend fun fetchLocation(activity: Activity): Location? =
        MapManager.getController()?.getLastLocation(activity)

    fun clearData() {
        // The next getLocationSuspend call will fetch a fresh location.
        synchronized(this) {
            clearCount++
            cachedLocation = null  // 清空缓存数据
        }
    }


    /**
     * True only when fine permission, coarse permission and the location service all hold; unlike
     * updateState, it does not publish the result to isLocationReady.
     */
    fun hasLocationEnable(activity: Activity): Boolean {
        val hasLocationPermission = PermissionManager.hasFineLocationPermission(activity)
        val hasCoarseLocationPermission = PermissionManager.hasCoarseLocationPermission(activity)
        val mLocationEnabled = PermissionManager.isLocationServiceEnabled(activity)
        LogUtil.d(LocationMonitor::class.java.simpleName, "permission=$hasLocationPermission", saveToFile = true)
        return hasLocationPermission && hasCoarseLocationPermission && mLocationEnabled
    }

    /**
     * Publishes the result to isLocationReady as a side effect.
     */
    suspend fun isLocationEnable(activity: AppCompatActivity): Boolean {
        val isLocationEnable = PermissionManager.isLocationEnable(activity)
        _isLocationReady.value = isLocationEnable
        LogUtil.d(
            LocationMonitor::class.java.simpleName,
            "isLocationEnable _isLocationReady.value = $isLocationEnable",
            saveToFile = true
        )
        return isLocationEnable
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun registerReceiver() {
        LogUtil.d("hasPermission", "hasPermission registerReceiver")
        // Returns without registering unless the current activity is an AppCompatActivity.
        val activity = ActivityTracker.getCurrentActivity() as? AppCompatActivity ?: return
        if (isReceiverRegistered || registerJob?.isActive == true) return
        // Registration is skipped while "is_first_to_use" is true or missing, because it defaults
        // to true.
        val isFirstFlag = MMKV.defaultMMKV().decodeBool("is_first_to_use", true)
        if (isFirstFlag) return
        registerJob = CoroutineScope(Dispatchers.Main).launch {
            val isPermission = PermissionManager.isPermissionEnable(activity)
            LogUtil.d("hasPermission", "hasPermission$isPermission")
            if (isPermission && isActive) {
                val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
                // Registered on the application context, so the receiver is not tied to the
                // activity's lifetime.
                AppContextHolder.getApplicationContext().registerReceiver(locationReceiver, filter)
                isReceiverRegistered = true
            }
        }
    }

    fun unregisterReceiver() {
        registerJob?.cancel()
        registerJob = null
        isReceiverRegistered = false
        // runCatching absorbs the exception thrown when the receiver is not registered.
        runCatching {
            AppContextHolder.getApplicationContext().unregisterReceiver(locationReceiver)
        }
    }

    class LocationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
                LogUtil.d(
                    LocationMonitor::class.java.simpleName,
                    "locationReceiver action === PROVIDERS_CHANGED_ACTION"
                )
                updateState()
            }
        }

    }

    fun updateState() {
        val now = System.currentTimeMillis()
        if (now - lastUpdateTime < MIN_UPDATE_INTERVAL_MS) {
            LogUtil.d(
                LocationMonitor::class.java.simpleName,
                "updateState skipped: interval = ${now - lastUpdateTime} ms"
            )
            return
        }
        lastUpdateTime = now
        // lastUpdateTime is already set at this point, so a call with no current AppCompatActivity
        // still uses up the throttle window.
        val activity = ActivityTracker.getCurrentActivity() as? AppCompatActivity ?: return
        val hasLocationPermission = PermissionManager.hasFineLocationPermission(activity)
        val hasCoarseLocationPermission = PermissionManager.hasCoarseLocationPermission(activity)
        val mLocationEnabled = PermissionManager.isLocationServiceEnabled(activity)
        LogUtil.d(LocationMonitor::class.java.simpleName, "permission=$hasLocationPermission", saveToFile = true)
        val result = hasLocationPermission && hasCoarseLocationPermission && mLocationEnabled
        _isLocationReady.value = result
    }

}
