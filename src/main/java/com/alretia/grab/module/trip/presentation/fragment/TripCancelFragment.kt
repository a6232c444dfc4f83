/*
 * Shows a cancelled trip's details in a bottom sheet over the host activity's map and lets the
 * user call a car again for the same route. The order detail arrives as a parcelable argument from
 * newInstance. onAfterViews reads it, and setupUIByOrderDetail fills the sub-views, binds the
 * re-order button and configures the sheet. Re-ordering runs in the activity's lifecycle scope. It
 * checks the itinerary, tracks the click and queries the trip list for an order in progress. Only
 * then does it navigate to the trip main route and finish the activity.
 */
package com.alretia.grab.module.trip.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.data.api.TripModuleApiService
import com.alretia.grab.module.trip.data.model.TripListData
import com.alretia.grab.module.trip.data.model.TripListRequestInfo
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.presentation.TripSource
import com.alretia.grab.module.trip.presentation.interfaces.BizController
import com.alretia.grab.module.trip.ui.trip.TripOrderTracker2
import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.launchUI
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseFragment
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import kotlinx.coroutines.CancellationException
import trip.binding.TripCancelBinding2
import xml.ui.view.onSingleClick

/**
 * 行程取消界面
 */
class TripCancelFragment : BaseFragment<TripCancelBinding2>() {
    companion object {
        const val TAG = "TripCancelFragment"
        private const val KEY_TRIP_ORDER_DETAIL_INFO = "tripOrderDetailInfo"

        /**
         * The detail is kept in the fragment arguments so Android restores it on recreation; if it
         * is absent, onAfterViews skips all UI setup.
         */
        fun newInstance(tripInfo: TripOrderDetailInfo): TripCancelFragment {
            return TripCancelFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_TRIP_ORDER_DETAIL_INFO, tripInfo)
                }
            }
        }
    }


    private fun bindingListener(detailInfo: TripOrderDetailInfo) {
        bindingOrNull?.btnOrderAgain?.onSingleClick {
            // 重新呼车
            orderAgain(detailInfo)
        }
    }

    /**
     * Returns null when the host activity does not implement BizController, and then the map
     * bottom offset is simply not reported.
     */
    private fun getSheetController(): BizController? {
        return activity as? BizController
    }


    /**
     * 检查是否有进行中订单
     */
    private suspend fun hasInProgressOrder(): Boolean {
        // 显示加载
        showTipLoading()

        // Any exception but cancellation becomes null, which the else branch handles like a failed
        // response: it shows the fallback toast and returns false. Loading is dismissed in both cases.
        val res = try {
            ApiServiceFactory.getApiService<TripModuleApiService>(TripModuleApiService::class.java)
                .queryTripList(
                    TripListRequestInfo()
                )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }

        // 隐藏加载
        dismissTipLoading()
        if (res?.isSuccess() == true) {
            val data: TripListData? = res.data
            // Only the rows returned for a default TripListRequestInfo are checked; null data or
            // null rows count as no order in progress.
            return data?.rows?.any { TripOrderStatus.isProgress(it.orderStatus) } ?: false
        } else {
            // 请求失败
            ToastHelper.showShort(res?.msg ?: "请求失败，请稍后再试")
            return false
        }
    }


    /**
     * With expandedOffset, an 84dp gap stays above the fully expanded sheet. The 265dp peek height
     * is also reported to the host as the map's bottom offset.
     */
    private fun initBehavior() = withBinding {
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // 展开时距顶部的偏移
        val topOffset = dp2px(84f)
        // 设置peek高度
        val peekHeightMap = dp2px(265f)
        behavior.apply {
            this.expandedOffset = topOffset
            this.peekHeight = peekHeightMap
            this.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
        getSheetController()?.setMapBottomOffset(peekHeightMap)

        // The height is set before the first draw, once root is measured. For example, a 2000px
        // root at density 3 loses 252px and gives a 1748px sheet.
        root.doOnPreDraw {
            bottomSheet.updateLayoutParams {
                height =
                    root.measuredHeight - topOffset
            }
        }
    }

    private fun orderAgain(detailInfo: TripOrderDetailInfo) {
        // The coroutine runs in the activity's scope, so it can still finish that activity after
        // the suspending network check.
        val currentActivity = activity ?: return
        currentActivity.lifecycleScope.launchUI {
            // 先取到上车点和下车点
            val itineraryList = detailInfo.itinerary
            // Index 0 is treated as pickup and index 1 as drop-off. With fewer than two entries
            // the flow stops with a toast and a log, before any tracking or query.
            val pickUpPoint: Itinerary? = itineraryList?.getOrNull(0)
            val getOffPoint: Itinerary? = itineraryList?.getOrNull(1)
            if (pickUpPoint == null || getOffPoint == null) {
                ToastHelper.showShort("上车点或下车点异常")
                LogUtil.e(TAG, "上车点或下车点异常，操作失败")
                return@launchUI
            }

            val tripOrderTracker = TripOrderTracker2()
            // The click is tracked before the in-progress check, so it is recorded even when
            // re-ordering is refused; a missing order id is sent as an empty string.
            tripOrderTracker.clickTripOrderAgain(
                businessOrderId = detailInfo.businessOrderId ?: "",
                isOrderDetail = true
            )
            // 检查是否有进行中订单
            if (hasInProgressOrder()) {
                // 有进行中的订单，提示用户
                ToastHelper.showShort(R.string.has_in_progress_order.res2String())
                return@launchUI
            }

            // 重新呼车
            val params = mapOf(
                "pickUpPoint" to pickUpPoint,
                "getOffPoint" to getOffPoint,
                "reCallCar" to true,
                "source" to TripSource.orderAgainTripDetail.id
            )
            // The route receives both points, the reCallCar flag and the source value. The current
            // activity is then finished so it leaves the back stack.
            RouterManager.navigate(
                context = currentActivity,
                path = "/trip/main",
                map = params
            )
            currentActivity.finish()
        }
    }

    override fun inflateViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): TripCancelBinding2 = TripCancelBinding2.inflate(layoutInflater)

    override fun onAfterViews() {
        super.onAfterViews()
        arguments?.let {
            val detailInfo: TripOrderDetailInfo =
                it.getParcelable<TripOrderDetailInfo>(KEY_TRIP_ORDER_DETAIL_INFO)
                    ?: return@let
            setupUIByOrderDetail(detailInfo)
        }
    }

    /**
     * The sub-views are refreshed first, then the button listener is bound, then the sheet
     * behavior is set up.
     */
    private fun setupUIByOrderDetail(detailInfo: TripOrderDetailInfo) {
        withBinding {
            // 顶部区域信息
            topView.refreshUI(detailInfo)
            // 费用明细
            fareInfo.refreshUI(detailInfo)
            // 司机信息
            driverInfo.refreshUI(detailInfo)
            // 订单信息
            orderInfo.refreshUI(detailInfo)
            // faq信息
            faqInfo.refreshUI(detailInfo)
            // createTime is shown as received, without formatting.
            tvTripStartTime.text = detailInfo.createTime
        }
        bindingListener(detailInfo)
        initBehavior()
    }
}
