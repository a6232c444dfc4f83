/*
 * Centralizes ARouter navigation: each entry point builds a Postcard for a path, copies a
 * parameter map onto it by value type, and navigates with an optional flag and callback. navigate
 * passes through a first-wins throttle that drops calls within 300 ms of the last accepted one.
 * navigateDebounced waits 150 ms and keeps only the latest call, and router navigates at once from
 * the application context. Throttled calls record their path in RouteTracker, and
 * navigateWithResult registers its callback with ActivityResultDispatcher before navigating.
 */
package com.alretia.libbase.arouter

import android.content.Context
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter

import com.alretia.libbase.util.LogUtil

import appcontext.AppContextHolder

import java.io.Serializable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object RouterManager {
    /**
     * Only the last navigateDebounced call within this many milliseconds actually navigates.
     */
    private const val DEBOUNCE_INTERVAL = 150L // 防抖延迟
    /**
     * Minimum gap, in uptime milliseconds, between accepted navigateThrottleFirst calls.
     */
    private const val THROTTLE_INTERVAL = 300L // 节流间隔

    /**
     * Pending delayed navigation, replaced by each navigateDebounced call.
     */
    private var debounceJob: Job? = null
    /**
     * Main.immediate runs jobs on the main thread, and SupervisorJob keeps the scope usable if one
     * launched job fails.
     */
    private val debounceScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    /**
     * Uptime of the last accepted throttled navigation; the initial 0 lets the first call through.
     */
    @Volatile
    private var lastNavigateTime = 0L

    /**
     * Branch order matters: String and boxed numbers are also Serializable, and a Parcelable class
     * may be Serializable too. The specific checks must therefore come first.
     */
    private fun applyParams(postcard: Postcard, params: Map<String, Any?>?) {
        params?.forEach { (key, value) ->
            when (value) {
                // Null values are skipped, so the key is simply absent at the destination.
                null -> Unit // 跳过 null 值

                is String -> postcard.withString(key, value)
                is Int -> postcard.withInt(key, value)
                is Boolean -> postcard.withBoolean(key, value)
                is Float -> postcard.withFloat(key, value)
                is Long -> postcard.withLong(key, value)
                is Double -> postcard.withDouble(key, value)

                is Parcelable -> postcard.withParcelable(key, value)
                is Serializable -> postcard.withSerializable(key, value)

                else -> {
                    // Values of any other type are logged and left out without failing the
                    // navigation.
                    Log.w("RouterManager", "Unsupported param type for key: $key")
                }
            }
        }
    }



    /**************************** 🔧 核心方法 ****************************/
    // 默认导航方式
    fun navigate(
        context: Context,
        path: String,
        map: Map<String, Any?>? = null,
        callback: NavigationCallback? = null,
        flag : Int? = null
    ) {
        // This is recorded before throttling, so even a call that is then dropped restarts the
        // RouteTracker clock and path.
        RouteTracker.recordStart(path)
        navigateThrottleFirst(context, path, map, callback, flag)
    }

    // 如果需要防抖可使用此方法,  navigateDebounced()适合弹窗等高频点击场景
    fun navigateDebounced(
        context: Context,
        path: String,
        map: Map<String, Any?>? = null,
        callback: NavigationCallback? = null,
        flag : Int? = null
    ) {
        // Cancelling the pending job means calls at 0 ms and 100 ms yield one navigation, at 250
        // ms, using the second call's arguments.
        debounceJob?.cancel()
        debounceJob = debounceScope.launch {
            delay(DEBOUNCE_INTERVAL)
            // This path neither stamps the throttle time nor sets RouteTracker.currentRoutePath.
            val postcard = ARouter.getInstance().build(path)
            applyParams(postcard,map)
            if (flag != null) {
                postcard.withFlags(flag).navigation(context, callback)
            } else {
                postcard.navigation(context, callback)
            }
        }
    }

    // 导航到页面(首次触发有效) navigateThrottleFirst()适合主页切换等稳定状态变更
    fun navigateThrottleFirst(
        context: Context,
        path: String,
        map: Map<String, Any?>? = null,
        callback: NavigationCallback? = null,
        flag: Int? = null
    ) {

        val currentTime = SystemClock.uptimeMillis()

        // Example: with the last accepted call at 1000, a call at 1200 (gap 200) is dropped, and
        // one at 1300 (gap 300) proceeds.
        if (currentTime - lastNavigateTime < THROTTLE_INTERVAL) {
            LogUtil.d("RouterManager", "give up navigate: $path")
            return // 距离上次跳转太短，放弃
        }
        // Only accepted calls are stamped, so dropped taps never extend the window.
        lastNavigateTime = currentTime
        RouteTracker.currentRoutePath = path
        LogUtil.d("RouterManager", "navigate: $path")
        val postcard = ARouter.getInstance().build(path)
        applyParams(postcard, map)

        if (flag != null) {
            postcard.withFlags(flag).navigation(context, callback)
        } else {
            postcard.navigation(context, callback)
        }
    }

    // 导航到页面(以requestCode接收回调数据)
    fun navigateWithResult(
        context: Context,
        path: String,
        requestCode: Int,
        map: Map<String, Any?>? = null,
        onResult: (Any?) -> Unit
    ) {
        // Adding the pair last makes requestCode override any same-named entry in map.
        val newParams = (map ?: emptyMap()) + ("requestCode" to requestCode)
        // The callback is registered before navigating and stays registered even if the throttle
        // drops the call. A later observe with the same code replaces it.
        ActivityResultDispatcher.observe(requestCode, onResult)
        navigate(context, path, newParams)
    }

    // 可链式使用
    fun router(path: String, block: Postcard.() -> Unit = {}) {
        // Navigates immediately from the application context, bypassing the throttle, the debounce
        // and RouteTracker.
        val postcard = ARouter.getInstance().build(path)
        postcard.block() // 在扩展函数内部调用 block，postcard 是 this
        // block runs first, so its extras and flags are already set when navigation starts.
        postcard.navigation(
            AppContextHolder.getApplicationContext(),
            RouteLogCallback()
        )
    }

    /**************************** 🔧 导航回调增强 ****************************/

    class RouteLogCallback : NavCallback() {
        /**
         * Each override only logs; none of them reads the postcard argument.
         */
        override fun onFound(postcard: Postcard?) {
            Log.d("ARouter", "已找到页面：/map/mapLocationsPage，准备跳转")
        }

        override fun onLost(postcard: Postcard?) {
            Log.e("ARouter", "找不到路由：/map/mapLocationsPage，检查是否加了 @Route")
        }

        override fun onArrival(postcard: Postcard?) {
            Log.d("ARouter", "导航成功：/map/mapLocationsPage")
        }

        override fun onInterrupt(postcard: Postcard?) {
            Log.w("ARouter", "跳转被拦截：/map/mapLocationsPage")
        }

    }

}
