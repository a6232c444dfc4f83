/*
 * Decrypts a deeplink payload with AES-GCM into JSON and routes it by its "action" field to the
 * trip order detail screen or the trip chat screen. If the user is not logged in, it collects the
 * user event flow and waits for a LoginSuccess event. It then dispatches at once when the current
 * activity is a MapLocationActivity. Otherwise it registers a lifecycle callback that dispatches
 * when a MapLocationActivity is created and then unregisters itself. realDispatch parses the JSON
 * a second time into a typed DeeplinkPayload and always calls DeepLink.clear() afterwards.
 */
package com.alretia.grabandroid.component.deeplink

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.presentation.activity.TripOrderDetailActivity
import com.alretia.grabandroid.ui.MapLocationActivity
import com.alretia.libbase.ext.getAsStringOrNull
import com.alretia.libbase.util.ActivityTracker
import com.alretia.libbase.util.AesGcmCrypto
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.extands.toCommunication
import component.deeplink.DeepLink
import component.deeplink.DeeplinkDispatchStrategy
import grab.user.UserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AppDeeplinkDispatchStrategy : DeeplinkDispatchStrategy {

    companion object {
        const val TAG = "AppDeeplinkDispatchStrategy"
    }

    override fun onDispatchDeeplink(activity: Activity, deeplink: DeepLink) {
        try {
            val payload = deeplink.payload
            // A null payload is passed to decrypt as an empty string. Any exception from
            // decryption is logged and becomes null, which stops dispatch at the check below.
            val payloadJson: String? = try {
               AesGcmCrypto.decrypt(payload?:"")
            } catch (e: Exception) {
                LogUtil.e(TAG, e.stackTraceToString())
                null
            }
            if (payloadJson == null) {
                LogUtil.d(TAG, "onDispatchDeeplink 没有落地页，打开首页 payload==null $payload")
                return
            }
            LogUtil.d(TAG, "onDispatchDeeplink payloadJson==$payloadJson")
            // Parsed once here so the deferred login paths can capture the JsonElement. Malformed
            // JSON throws, and the outer catch logs it.
            val jsonElement = JsonParser.parseString(payloadJson)
            if (!UserManager.hasLogin()) {
                LogUtil.d(TAG, "onDispatchDeeplink 未登录，登录后分发")
                // Dispatchers.Main keeps the activity lookup and navigation on the main thread.
                // SupervisorJob stops a failed child from cancelling the scope.
                val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
                // 等待登录事件后再分发
                UserManager.event.onEach { userEvent ->
                    if (userEvent !is UserManager.UserEvent.LoginSuccess) {
                        return@onEach
                    }
                    val currentActivity = ActivityTracker.getCurrentActivity()
                    // If there is no current activity, neither branch acts, so nothing is
                    // dispatched for this login.
                    if (currentActivity is MapLocationActivity) {
                        realDispatch(currentActivity, jsonElement, payloadJson)
                    }else{
                        currentActivity?.application?.registerActivityLifecycleCallbacks(
                            DispatchLifecycleCallback(jsonElement, payloadJson)
                        )
                    }
                    scope.cancel()
                }.launchIn(scope)
                // Returning here means realDispatch never runs before login.
                return
            }
            // Logged-in path: dispatch at once from the activity that received the deeplink.
            realDispatch(activity, jsonElement, payloadJson)
        } catch (e: Exception) {
            LogUtil.e(TAG, e.stackTraceToString())
        }
    }

    /**
     * Declared inner so it can call the enclosing strategy's realDispatch.
     */
    inner class DispatchLifecycleCallback(
        private val jsonElement: JsonElement,
        private val payloadJson: String
    ) : Application.ActivityLifecycleCallbacks {
        /**
         * Keeps a reference to this instance so it can unregister itself from inside
         * onActivityCreated.
         */
        private val callback: DispatchLifecycleCallback = this

        /**
         * Only the creation of a MapLocationActivity triggers dispatch. Unregistering right after
         * it stops later creations from dispatching the same payload again.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity is MapLocationActivity) {
                realDispatch(activity, jsonElement, payloadJson)
                activity.application.unregisterActivityLifecycleCallbacks(callback)
            }
        }

        /**
         * This and the remaining lifecycle callbacks are required by the interface and do nothing.
         */
        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {

        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    /**
     * 分发动作
     */
    private fun realDispatch(activity: Activity, jsonElement: JsonElement, payloadJson: String) {
        // Only a JSON object is routed. Arrays, primitives and JSON null are logged and skipped.
        // Example: {"action":"tripChat","data":{...}} reaches jumpToTripChat.
        when (jsonElement) {
            is JsonObject -> {
                val action = jsonElement["action"].getAsStringOrNull()
                val isTripOrderDetail = action == "tripOrderDetail"
                val isTripChat = action == "tripChat"

                if (isTripOrderDetail) {
                    // Gson parses the JSON string again into the typed payload. A parse failure
                    // yields null, and the jump helper then returns early.
                    val payload =  parseDeeplink<OrderDetailData>(payloadJson)
                    jumpToOrderDetail(activity, payload?.data)
                } else if (isTripChat) {
                    val payload = parseDeeplink<TripChatData>(payloadJson)
                    jumpToTripChat(activity, payload?.data)
                } else {
                    LogUtil.d(TAG, "onDispatchDeeplink 未知的类型，不分发 action=$action")
                }
            }

            else -> {
                LogUtil.d(TAG, "onDispatchDeeplink 不需要分发")
            }
        }
        // Runs after every branch, including unknown actions and non-object payloads.
        DeepLink.clear()
    }

    /**
     * 跳转到订单详情
     */
    private fun jumpToOrderDetail(activity: Activity, data: OrderDetailData?) {
        // Null data or an empty businessOrderId means no navigation.
        if (data == null) return
        val businessOrderId = data.businessOrderId
        if (businessOrderId.isNullOrEmpty()) {
            LogUtil.d(TAG, "不能进入详情 businessOrderId==$businessOrderId")
            return
        }
        TripOrderDetailActivity.navTo(activity, businessOrderId)
    }

    /**
     * 跳转到订单聊天
     */
    private fun jumpToTripChat(activity: Activity, data: TripChatData?) {
        if (data == null) return
        val businessOrderId = data.businessOrderId
        if (businessOrderId.isNullOrEmpty()) {
            LogUtil.e(TAG, "不能进入详情 tripChatData:${data}")
            return
        }
        // The status arrives as a string. A missing or non-numeric value becomes 0 (for example
        // "3" gives 3 and "abc" gives 0) before TripOrderStatus.getFromType maps it.
        val orderStatus = (data.orderStatus?.toIntOrNull() ?: 0)
        toCommunication(
            TripOrderStatus.getFromType(orderStatus),
            data.driverChatUrl,
            data.externalOrderId,
            data.orderNo,
            activity
        )
    }

    /**
     * The reified T lets the anonymous TypeToken capture the concrete argument, such as
     * DeeplinkPayload<TripChatData>, so Gson builds data as that class. Any Gson exception is
     * logged and turned into a null result.
     */
    inline fun <reified T> parseDeeplink(json: String): DeeplinkPayload<T>? {
        val data: DeeplinkPayload<T>? = try {
            val gson = Gson()
            val value: DeeplinkPayload<T>? =
                gson.fromJson(json, object : TypeToken<DeeplinkPayload<T>>() {}.type)
            value
        } catch (e: Exception) {
            LogUtil.e(TAG, "parseJson 数据解析失败," + e.stackTraceToString())
            null
        }
        return data
    }

}
