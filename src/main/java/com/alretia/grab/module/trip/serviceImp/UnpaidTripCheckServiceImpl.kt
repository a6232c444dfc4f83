/*
 * Checks at startup-like points whether the user has an unpaid or still-running trip order and
 * routes them accordingly. checkUnpaidOrders fetches the order list, looks only at its first
 * entry, and either opens the order details page for a riding order or shows a blocking dialog for
 * an unpaid one. The dialog's result arrives through a FragmentManager result listener, which
 * resumes the suspended caller and dispatches to the confirm or service-center handler. Both
 * handlers read the pick-up and drop-off points from the order's itinerary list.
 */
package com.alretia.grab.module.trip.serviceImp

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.libcommon.bean.UnpaidPayInfo
import com.alretia.grab.libcommon.widget.CustomDialogFragment
import com.alretia.grab.libcommon.widget.dialog.DialogManager
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.data.api.TripModuleApiService
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.lib_network.ApiServiceFactory
import com.alretia.libbase.arouter.ITripCheckService
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.ext.jumpToServiceCenter
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.util.ActivityTracker
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import component.biz.BizResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import os.android.network.api.request

/**
 * Registered with ARouter under this path so callers obtain it as an ITripCheckService without a
 * compile-time dependency.
 */
@Route(path = "/trip/checkUnpaid")
class UnpaidTripCheckServiceImpl : ITripCheckService {
    companion object {
        private const val TAG = "TripCheckServiceImp"
        private const val UNPAID_DIALOG_TAG = "checkUnpaidDialog"
    }

    /**
     * No setup is needed; every call fetches fresh data.
     */
    override fun init(context: Context?) = Unit

    /**
     * Returns true whenever an order was found and handled, false on an empty list or any
     * other exception; cancellation propagates. With a riding first order it navigates and returns at once. With an unpaid one it
     * suspends until a dialog button is pressed and returns true whichever button was chosen.
     */
    override suspend fun checkUnpaidOrders(activity: FragmentActivity): Boolean {
        try {
            val unpaidOrderList = fetchUnpaidOrders().data
            delay(200L + 80L)
            return if (!unpaidOrderList.isNullOrEmpty()) {
                // Only the first order is examined; later entries are ignored.
                val unpaidPayInfo = unpaidOrderList.first()
                if (TripOrderStatus.isRiding(unpaidPayInfo.orderStatus)) {
                    LogUtil.d(TAG, "检查到有行程中订单",logToFile = true)
                    handleRidingStatus(activity, unpaidPayInfo)
                    return true
                }
                LogUtil.d(TAG, "检查到未支付新建订单",logToFile = true)
                showUnpaidDialog(activity, unpaidPayInfo)
                true
            } else false
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.e("TripOrderStatusServiceImp", "checkUnpaidOrders failed", e, logToFile = true)
        }
        return false
    }

    /**
     * Suspends the caller until the user answers the dialog and resumes with the button result. If
     * the coroutine is cancelled first, the listener is removed so a later click cannot resume it.
     */
    private suspend fun showUnpaidDialog(
        activity: FragmentActivity,
        unpaidPayInfo: UnpaidPayInfo
    ): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val fragmentManager = activity.supportFragmentManager
            // Drops any listener left under the shared request key by an earlier dialog so only
            // this call receives the result.
            fragmentManager.clearFragmentResultListener("custom_dialog_request_key")
            val dialog = CustomDialogFragment.newInstance(
                title = res2String(R.string.unpaid_dialog_title),
                content = res2String(R.string.unpaid_dialog_tip),
                res2String(R.string.unpaid_dialog_positive),
                negativeText = res2String(R.string.unpaid_dialog_server)
            )
            DialogManager.showDialog(fragmentManager,dialog, UNPAID_DIALOG_TAG)
            // Tied to the activity's lifecycle, so results are delivered only while it is at least
            // started and the listener goes away when it is destroyed.
            fragmentManager.setFragmentResultListener(
                "custom_dialog_request_key",
                activity
            ) { _, bundle ->
                // true when the positive button was pressed
                val isCancelled = bundle.getBoolean("custom_dialog_result_key")
                // True leads to the confirm path and false to the service-center path.
                if (isCancelled) {
                    LogUtil.d(TAG, "showUnpaidDialog 点击确认",logToFile = true)
                    handleConfirmedDialog(activity, unpaidPayInfo)
                } else {
                    LogUtil.d(TAG, "showUnpaidDialog 点击客服中心",logToFile = true)
                    handleCancelDialog(activity, unpaidPayInfo)
                }
                // Skips resume if the coroutine was already cancelled, since resuming it then
                // would have no effect.
                if (continuation.isActive) {
                    continuation.resume(isCancelled)
                }
            }
            continuation.invokeOnCancellation {
                fragmentManager.clearFragmentResultListener("custom_dialog_request_key")
            }
        }
    }

    /**
     * Opens the order details page using the first itinerary as pick-up and the last as drop-off.
     * With a single itinerary, both points are the same entry. A null or empty list only shows an
     * error toast.
     */
    private fun handleRidingStatus(activity: FragmentActivity, unpaidPayInfo: UnpaidPayInfo) {
        val itineraryList = unpaidPayInfo.waitOrderInfo?.itineraries
        LogUtil.d(TAG, "handleRidingStatus isNullOrEmpty:${itineraryList.isNullOrEmpty()}", logToFile = true)
        if (itineraryList.isNullOrEmpty()) {
            ToastHelper.showShort("未知错误")
        } else {
            val params = mapOf(
                "pickUpPoint" to itineraryList.first(),
                "getOffPoint" to itineraryList.last(),
                "orderCode" to unpaidPayInfo.businessOrderId
            )
            RouterManager.navigate(activity, "/trip/order_details", params)
        }
    }

    /**
     * Acts only for the supplementary-payment and deposit statuses; any other status closes the
     * dialog with no further action.
     */
    private fun handleConfirmedDialog(activity: FragmentActivity, unpaidPayInfo: UnpaidPayInfo) {
        val status = TripOrderStatus.realValuesOf(unpaidPayInfo.orderStatus)
        val topActivity = ActivityTracker.getCurrentActivityName()
        when (status) {
            TripOrderStatus.PENDING_SUPPLEMENTARY_PAYMENT -> {
                LogUtil.d(
                    TAG,
                    "showUnpaidDialog 5 currentActivityName:$topActivity TRIP_DETAIL:TripOrderDetailActivity",
                    logToFile = true
                )
                // Navigation is skipped when the current activity name appears inside the literal
                // class name.
                if (!"TripOrderDetailActivity".contains(topActivity)) {
                    handleRidingStatus(activity, unpaidPayInfo)
                }
            }

            TripOrderStatus.PENDING_DEPOSIT -> {
                LogUtil.d(
                    TAG,
                    "showUnpaidDialog 0 currentActivityName:$topActivity TRIP_DETAIL:TripOrderDetailActivity",
                    logToFile = true
                )
                // Reopens the trip screen with the order's endpoints unless the tracked activity
                // name appears inside this literal.
                if (!"TripActivity".contains(topActivity)) {
                    val itineraryList = unpaidPayInfo.waitOrderInfo?.itineraries
                    if (!itineraryList.isNullOrEmpty()) {
                        toTrip(activity, itineraryList.first(), itineraryList.last(), unpaidPayInfo)
                    } else {
                        ToastHelper.showShort("未知错误")
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Runs on the activity's lifecycleScope, so the work is cancelled along with the activity. The
     * region code comes from the first itinerary and is null when there is none.
     */
    private fun handleCancelDialog(activity: FragmentActivity, unpaidPayInfo: UnpaidPayInfo) {
        activity.lifecycleScope.launch {
            val adCode = unpaidPayInfo.waitOrderInfo?.itineraries?.firstOrNull()?.regionCode
            jumpToServiceCenter(activity, adCode, res2String(R.string.service_center))
        }
    }

    /**
     * Starts the main trip page for a result, passing no estimation data and asking it to call the
     * car again for the existing order ids.
     */
    private fun toTrip(
        context: Context,
        startPoint: Itinerary,
        endPoint: Itinerary,
        unpaidPayInfo: UnpaidPayInfo?
    ) {
        val params = mapOf(
            "pickUpPoint" to startPoint,
            "getOffPoint" to endPoint,
            "estimationData" to null,
            "reCallCar" to true,
            "businessOrderId" to unpaidPayInfo?.businessOrderId,
            "orderId" to unpaidPayInfo?.orderId
        )
        RouterManager.navigateWithResult(
            context = context,
            path = "/trip/main",
            requestCode = 4098,
            map = params,
        ) {}
    }

    /**
     * Calls the trip API through the shared request wrapper, whose result exposes the order list
     * as data.
     */
    private suspend fun fetchUnpaidOrders(): BizResult<List<UnpaidPayInfo>> =
        ApiServiceFactory.getApiService(TripModuleApiService::class.java).request {
            getUnpaidOrder()
        }
}
