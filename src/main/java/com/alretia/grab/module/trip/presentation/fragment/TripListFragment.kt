/*
 * One tab of the trip list: the user's orders of that tab (0 all, 1 waiting for payment, 2
 * completed) paged through TripViewModel, pull to refresh and load more, a tap on a card opens
 * its detail, and each card's buttons copy the order number, cancel, save the receipt, reach the
 * service centre or run its operation (order again, trip back, pay, confirm). A second tap on the
 * tab scrolls to the top and refreshes.
 */
package com.alretia.grab.module.trip.presentation.fragment

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.bus.EventBus
import com.alretia.grab.libcommon.utils.ClipboardUtils
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.extands.showCancelableOrderDialog
import com.alretia.grab.module.trip.extands.toAnotherOrderMap
import com.alretia.grab.module.trip.extands.toCancelOrder
import com.alretia.grab.module.trip.extands.toReturnTripMap
import com.alretia.grab.module.trip.presentation.activity.TripShowListener
import com.alretia.grab.module.trip.presentation.adapter.TripInfoAdapter2
import com.alretia.grab.module.trip.presentation.helper.ReceiptSaver
import com.alretia.grab.module.trip.presentation.interfaces.OnTabReselected
import com.alretia.grab.module.trip.presentation.viewmodel.TripViewModel
import com.alretia.lib_network.eventtracker.ColdStartTracker
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.lib_network.safeApiCall
import com.alretia.libbase.adapter.BaseQuickAdapter
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseFragment
import com.alretia.libbase.ext.jumpToServiceCenter
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.ext.safe
import com.alretia.libbase.listloader.LoadResult
import com.alretia.libbase.listloader.LoadType
import com.alretia.libbase.util.ToastHelper
import kotlinx.coroutines.launch
import trip.binding.FragmentTripListBinding

class TripListFragment : BaseFragment<FragmentTripListBinding>(), OnTabReselected {
    private val viewModel by viewModels<TripViewModel>()
    /**
     * The adapter and the receipt saver are created with the fragment rather than its view;
     * onAfterViews attaches the adapter to the RecyclerView.
     */
    private val adapter = TripInfoAdapter2()
    private val saver = ReceiptSaver(this)

    override fun inflateViewBinding(layoutInflater: LayoutInflater, container: ViewGroup?) =
        FragmentTripListBinding.inflate(layoutInflater, container, false)

    override fun onAfterViews() {
        // The tab index comes from create's arguments. With no arguments, or no "tab" key, it is
        // 0, the all-orders tab.
        viewModel.tabType = arguments?.getInt(KEY_TAB) ?: 0
        withBinding {
            rvTripList.layoutManager = LinearLayoutManager(requireContext())
            rvTripList.adapter = adapter
            smartRefreshLayout.setOnRefreshListener { loadTripList(LoadType.PULL_REFRESH) }
            smartRefreshLayout.setOnLoadMoreListener { loadTripList(LoadType.LOAD_MORE) }
        }
        // getItem may give null for the position, and then the tap is ignored.
        adapter.setOnItemClickListener { a, _, position ->
            val item = a.getItem(position) ?: return@setOnItemClickListener
            RouterManager.navigate(requireContext(), "/trip/order_details", mapOf("orderCode" to item.businessOrderId))
        }
        // There is one child listener for each button id. They differ only in the action code
        // passed to ItemChildClickListener; the operate button's code is the plain number 4.
        adapter.addOnItemChildClickListener(R.id.tvTripOrderNoCopy, child(ItemChildClickListener.ACTION_COPY_ORDER_ID_CLICK))
        adapter.addOnItemChildClickListener(R.id.btnCancelOrder, child(ItemChildClickListener.ACTION_CANCEL_BUTTON_CLICK))
        adapter.addOnItemChildClickListener(R.id.btnGetReceipts, child(ItemChildClickListener.ACTION_RECEIPT_CLICK))
        adapter.addOnItemChildClickListener(R.id.btnContactService, child(ItemChildClickListener.ACTION_SERVICE_CENTER_CLICK))
        adapter.addOnItemChildClickListener(R.id.btnOperate, child(4))
        // The flow is collected in the view's lifecycle scope, so collection stops when the view
        // is destroyed; each load result goes to ListLoadStateHandler together with this fragment.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.loadResultFlow.collect(ListLoadStateHandler(this@TripListFragment)) }
        // An order made or cancelled elsewhere shows after the server has taken it in.
        EventBus.with<Boolean>("event_refresh_trip_list").observe(viewLifecycleOwner) {
            // Each refresh event starts its own coroutine in the view's scope, so it is cancelled
            // along with the view.
            viewLifecycleOwner.lifecycleScope.launch(block = RefreshDelayAction(this))
        }
        loadTripList(LoadType.INITIAL)
    }

    /**
     * The cast is unchecked: because of type erasure, the TripInfo type argument is not checked at
     * run time.
     */
    @Suppress("UNCHECKED_CAST")
    private fun child(action: Int) = ItemChildClickListener(this, action) as BaseQuickAdapter.OnItemChildClickListener<TripInfo>

    fun loadTripList(type: LoadType) = viewModel.loadTripList(type)

    fun showTipLoading() = showTipLoading("", true, 0)

    /**
     * This runs in the fragment's lifecycleScope, not the view's, so a cancel request already sent
     * keeps going while the view is being torn down.
     */
    private fun cancelOrder(info: TripInfo) = lifecycleScope.launch {
        showTipLoading()
        val response = safeApiCall { viewModel.cancelOrder(info.businessOrderId) }
        dismissTipLoading()
        val cancelled = response?.isSuccess().safe()
        // X5010 is tracked for both outcomes with the cancelled flag. Success also tracks X1102
        // and opens the cancel page with toCancelOrder(true); failure shows the server's msg and
        // tracks X5011.
        EventLogger.track("X5010", TAG, CancelResultTrackBlock(cancelled, info))
        if (cancelled) {
            EventLogger.track("X1102", "TripActivity", CancelledStatusTrackBlock(info))
            RouterManager.navigate(requireContext(), "/trip/cancel_order", info.toCancelOrder(true))
        } else {
            ToastHelper.showShort(response?.msg)
            EventLogger.track("X5011", TAG, CancelFailureTrackBlock(response, info))
        }
    }

    /**
     * Both finish calls are made because the error may come from a refresh or from a load-more.
     * false marks the gesture as failed, and the list already shown is left unchanged.
     */
    fun handleErrorUI(result: LoadResult.Error<TripInfo>) {
        dismissTipLoading()
        withBinding {
            smartRefreshLayout.finishRefresh(false)
            smartRefreshLayout.finishLoadMore(false)
        }
        // A throwable without a message is passed on as an empty string.
        ToastHelper.showShort(result.throwable.message ?: "")
    }

    fun handleSuccessUI(result: LoadResult.Success<TripInfo>) {
        dismissTipLoading()
        // Load-more appends the new page to the items already shown; every other load type
        // replaces them. With 20 items shown and a page of 10, the list submitted holds 30.
        val list = if (result.loadType == LoadType.LOAD_MORE) adapter.items + result.data else result.data
        adapter.submitList(list)
        withBinding {
            smartRefreshLayout.finishRefresh()
            // The arguments mean no delay and success. On the last page, true for noMoreData tells
            // the layout there is nothing more, so further load-more stops.
            smartRefreshLayout.finishLoadMore(0, true, result.isLastPage)
        }
    }

    override fun onTabReselected() {
        // The list scrolls to the top before the refresh starts, so the reloaded list is seen from
        // its first item.
        withBinding { rvTripList.scrollToPosition(0) }
        loadTripList(LoadType.MANUAL_REFRESH)
    }

    companion object {
        const val TAG = "TripListFragment"
        private const val KEY_TAB = "tab"

        /**
         * The position is stored under KEY_TAB and read back as the tab type in onAfterViews.
         */
        fun create(position: Int) = TripListFragment().apply { arguments = bundleOf(KEY_TAB to position) }

        /**
         * This gives null when the position has no item or the item is not a TripInfo, and each
         * handler below then returns without doing anything.
         */
        private fun item(adapter: BaseQuickAdapter<*, *>, position: Int) = adapter.getItem(position) as? TripInfo

        @JvmStatic
        fun onCopyOrderIdClick(owner: TripListFragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val info = item(adapter, position) ?: return
            // The display number is copied; if it is null the business id is used instead, and
            // then an empty string.
            ClipboardUtils.copyText(info.orderNo ?: info.businessOrderId ?: "")
        }

        /**
         * Asks first (TripBeforeFragment's dialog); on confirm the order is cancelled with "1" and
         * 12, the result tracked, and a cancelled order opens the cancel page in its cancelled form.
         */
        @JvmStatic
        fun onCancelButtonClick(owner: TripListFragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val info = item(adapter, position) ?: return
            // ColdStartTracker.stop returns a value for X5009, and only a positive value is
            // tracked as a page exit.
            val cold = ColdStartTracker.stop("X5009")
            if (cold > 0) EventLogger.track("X5009", TAG, PageExitTrackBlock(TAG, cold, info))
            // The cancel request is sent only from the dialog's confirm callback; closing the
            // dialog any other way sends nothing.
            owner.showCancelableOrderDialog(onCancelConfirmed = { owner.cancelOrder(info) }, listener = TripShowListener(info, 2))
        }

        /** The cancel dialog shown (TripShowListener action 2). */
        @JvmStatic
        fun onCancelDialogDismiss(info: TripInfo, dialog: DialogInterface) = EventLogger.track("X5012", TAG, TripInfoTrackBlock(info))

        @JvmStatic
        fun onReceiptClick(owner: TripListFragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val info = item(adapter, position) ?: return
            // A missing business id is passed to the saver as an empty string; the 1 is handed on
            // unchanged.
            owner.saver.downloadAndSaveOrderReceipt(info.businessOrderId ?: "", 1)
        }

        @JvmStatic
        fun onServiceCenterClick(owner: TripListFragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val info = item(adapter, position) ?: return
            // The jump runs in the fragment's lifecycleScope, so it is dropped if the fragment is
            // destroyed first.
            owner.lifecycleScope.launch {
                jumpToServiceCenter(owner.requireContext(), info.regionCode, res2String(R.string.service_center))
            }
        }

        /** The card's main button: order again, trip back, pay, or look at the order to confirm it. */
        @JvmStatic
        fun onOperateButtonClick(owner: TripListFragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val info = item(adapter, position) ?: return
            val context = owner.requireContext()
            // The checks run in order and the first that matches wins; a status that matches none
            // of them opens the order detail.
            when {
                TripOrderStatus.isCanceled(info.orderStatus) -> RouterManager.navigate(context, "/trip/main", info.toAnotherOrderMap())
                TripOrderStatus.isCompleted(info.orderStatus) -> RouterManager.navigate(context, "/trip/main", info.toReturnTripMap())
                // A pending-payment order goes back to the main page with reCallCar set, together
                // with both its business id and its order id.
                TripOrderStatus.isPendingPayment(info.orderStatus) -> RouterManager.navigate(context, "/trip/main",
                    mapOf("reCallCar" to true, "businessOrderId" to info.businessOrderId, "orderId" to info.orderId))
                else -> RouterManager.navigate(context, "/trip/order_details", mapOf("orderCode" to info.businessOrderId))
            }
        }
    }
}
