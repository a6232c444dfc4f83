/*
 * Connects the action buttons on the completed-trip top view to handlers that are all built from
 * one TripOrderDetailInfo: receipt download, customer service, trip again, return trip and
 * messaging. The trip again and return actions call recreateTrip and then log a tracker click.
 * AgainTripNavigation checks the pickup and drop-off points and any in-progress order, builds
 * router parameters and opens /trip/main. Two property fillers stamp success or failure event-log
 * requests.
 */
package com.alretia.grab.module.trip.presentation.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.extands.mapToReportProperties
import com.alretia.grab.module.trip.presentation.TripSource
import com.alretia.grab.module.trip.presentation.views.CompleteTripTopView
import com.alretia.grab.module.trip.ui.trip.TripOrderTracker2
import com.alretia.lib_network.eventtracker.data.EventLogRequest
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.ext.jumpToServiceCenter
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import kotlinx.coroutines.launch

class TripCompleteFragment {

    /**
     * On each invoke, returns the host activity's ViewModelStore, so view models from it are
     * shared at activity scope; requireActivity throws if the fragment is detached at that moment.
     */
    private inner class ActivityViewModelStore2(
        private val fragment: Fragment
    ) : Function0<ViewModelStore> {
        override operator fun invoke(): ViewModelStore =
            fragment.requireActivity().viewModelStore
    }


    // === Action Listeners ===
    private inner class ActionListenersSetup(
        private val detailInfo: TripOrderDetailInfo
    ) : Function1<CompleteTripTopView.ActionListeners, Unit> {
        /**
         * All five handlers hold the same detailInfo, so one call ties every button to this order;
         * calling it again with another order replaces all five.
         */
        override operator fun invoke(listeners: CompleteTripTopView.ActionListeners) {
            listeners.onGetReceipt = ReceiptAction(detailInfo)
            listeners.onCustomerService = CustomerServiceAction(detailInfo)
            listeners.onTripAgain = TripAgainAction(detailInfo)
            listeners.onCallback = ReturnTripAction(detailInfo)
            listeners.onMessage = MessageAction(detailInfo)
        }

        private inner class ReceiptAction(
            private val detailInfo: TripOrderDetailInfo
        ) : Function0<Unit> {
            override operator fun invoke() {
                // A null business order id is passed on as an empty string, together with the
                // fixed argument 1.
                val bizOrderNo = detailInfo.businessOrderId.orEmpty()
                saver.downloadAndSaveOrderReceipt(bizOrderNo, 1)
            }
        }

        private inner class CustomerServiceAction(
            private val detailInfo: TripOrderDetailInfo
        ) : Function0<Unit> {
            override operator fun invoke() {
                // lifecycleScope lets the suspending jump start from a plain click callback, and
                // the jump is cancelled if that lifecycle ends first.
                lifecycleScope.launch {
                    CustomerServiceJump(detailInfo)()
                }
            }

            // region 客服跳转
            private inner class CustomerServiceJump(
                private val detailInfo: TripOrderDetailInfo
            ) {
                /**
                 * requireActivity is read when the coroutine runs, not when the listener was set.
                 */
                suspend operator fun invoke() {
                    jumpToServiceCenter(
                        activity = requireActivity(),
                        regionCode = detailInfo.regionCode,
                        titleText = res2String(R.string.service_center)
                    )
                }
            }
        }

        private inner class TripAgainAction(
            private val detailInfo: TripOrderDetailInfo
        ) : Function0<Unit> {
            override operator fun invoke() {
                // The trip is recreated before the click is tracked; a null order id is tracked as
                // an empty string with the flag true.
                recreateTrip(detailInfo, isReturnTrip = false)
                TripOrderTracker2().clickTripOrderAgain(detailInfo.businessOrderId ?: "",true)
            }
        }

        private inner class ReturnTripAction(
            private val detailInfo: TripOrderDetailInfo
        ) : Function0<Unit> {
            override operator fun invoke() {
                // Differs from TripAgainAction only in isReturnTrip being true and in the tracker
                // method called.
                recreateTrip(detailInfo, isReturnTrip = true)
                TripOrderTracker2().clickTripOrderReturn(detailInfo.businessOrderId ?: "", true)
            }
        }

        private inner class MessageAction(
            private val detailInfo: TripOrderDetailInfo
        ) : Function0<Unit> {
            override operator fun invoke() {
                jumpToCommunication(detailInfo)
            }
        }
    }

    // region 再次约车 / 返程约车通用逻辑
    private inner class AgainTripNavigation(
        private val detailInfo: TripOrderDetailInfo,
        private val isReturnTrip: Boolean,
        private val activity: FragmentActivity
    ) {
        suspend operator fun invoke() {
            val itineraries = detailInfo.itinerary
            // getOrNull gives null for a null list or one with fewer than two points, and the
            // check below rejects that; only the first two entries are used, so later stops are
            // ignored.
            val getInLocation = itineraries?.getOrNull(0)
            val getOutLocation = itineraries?.getOrNull(1)

            // 地址非空校验
            if (getInLocation == null || getOutLocation == null) {
                ToastHelper.showShort("上车点或下车点异常")
                LogUtil.e("TripCompleteFragment", "上车点或下车点异常，操作失败")
                return
            }
            // 有进行中订单
            if (hasInProgressOrder()) {
                ToastHelper.showShort(res2String(R.string.has_in_progress_order))
                return
            }
            // A return trip swaps the points: for itinerary [A, B], pickup becomes B and drop-off
            // becomes A; reCallCar is always true.
            val routerParams = mutableMapOf<String, Any?>(
                "pickUpPoint" to if (isReturnTrip) getOutLocation else getInLocation,
                "getOffPoint" to if (isReturnTrip) getInLocation else getOutLocation,
                "reCallCar" to true
            )
            if(!isReturnTrip){
                routerParams["source"] = TripSource.orderAgainTripDetail//由某页面跳转过来
            }
            else{
                routerParams["source"] = TripSource.orderReturnTripDetail//由某页面跳转过来
            }
            RouterManager.navigate(activity, "/trip/main", routerParams)
            // The activity is finished right after navigating, so it does not stay behind the new
            // trip screen.
            activity.finish()
        }
    }

    // region 成功埋点
    private inner class SuccessTrackProperties(
        private val isSucceed: Int,
        private val orderNo: String
    ) : Function1<EventLogRequest.Properties, Unit> {
        /**
         * payType 1 marks success, against 0 for failure; the common order fields are added only
         * when tripOrderDetailInfo is non-null, otherwise the event carries just these fields.
         */
        override operator fun invoke(track: EventLogRequest.Properties) {
            track.apply {
                this.succeed = this@SuccessTrackProperties.isSucceed
                // creationTime is the current epoch time in milliseconds, written as a decimal
                // string.
                creationTime = System.currentTimeMillis().toString()
                orderNumber = this@SuccessTrackProperties.orderNo
                payType = 1
                tripOrderDetailInfo?.let { mapToReportProperties(it, track) }//设置订单的通用字段
            }
        }
    }
    //endregion

    // region 失败埋点
    private inner class FailureTrackProperties(
        private val orderNo: String,
        private val reason: String
    ) : Function1<EventLogRequest.Properties, Unit> {
        /**
         * Unlike the success filler, this one sets orderNo rather than orderNumber, puts the
         * reason in exceptionData and leaves succeed unset.
         */
        override operator fun invoke(track: EventLogRequest.Properties) {
            track.apply {
                creationTime = System.currentTimeMillis().toString()
                this.orderNo = this@FailureTrackProperties.orderNo
                payType = 0
                exceptionData = reason
                tripOrderDetailInfo?.let { mapToReportProperties(it, track) }//设置订单的通用字段
            }
        }
    }
    // endregion



}
