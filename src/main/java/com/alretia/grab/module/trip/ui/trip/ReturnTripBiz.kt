/*
 * Drives a return-trip card for today's order. It re-checks for a qualifying order whenever
 * location readiness or the GPS location changes, and on resume. The card shows only when an order
 * exists and the host allows it. A click turns the cached order into an intent sent to
 * CreateTripVM. Activity actions emitted by that view model run against the held activity, and its
 * loading state is forwarded to loadingHandler. onCreate must run before any check or showEnable
 * call, because binding is lateinit.
 */
package com.alretia.grab.module.trip.ui.trip

import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.alretia.grab.module.trip.domain.CheckTodayOrderReturnTripUseCase
import com.alretia.grab.module.trip.domain.TripReturnIntentUseCase
import com.alretia.grab.module.trip.presentation.TripSource
import com.alretia.grab.module.trip.ui.trip.order.list.CreateTripVM
import com.alretia.libbase.ext.gone
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.data.GpsCityRepository
import com.alretia.modulemap.manager.LocationMonitor
import trip.binding.TripReturnCardBinding
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import os.android.mvi.ui.UiEventConsumer
import os.android.mvi.ui.UiEventDispatcher
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick
import xml.ui.view.viewVisible

class ReturnTripBiz(
    activity: AppCompatActivity,
    private val loadingHandler: (Boolean) -> Unit
) {
    companion object {
        const val TAG = "ReturnTripBiz"
    }

    /**
     * Last applied visibility, so the tracker fires only when the effective visibility flips,
     * whether shown or hidden.
     */
    private var lastShow = false
    private lateinit var binding: TripReturnCardBinding
    private var show = false
    private var jobCheck: Job? = null
    private var jobCreateOrder: Job? = null
    private val scope = activity.lifecycleScope
    internal val checkReturnTrip by lazy { CheckTodayOrderReturnTripUseCase() }
    internal val createIntentUseCase by lazy { TripReturnIntentUseCase() }
    private val vmCreateTrip by activity.viewModels<CreateTripVM>()

    /**
     * Cleared by destroy, after which ActivityAction events are dropped instead of run.
     */
    private var activity: AppCompatActivity? = activity

    private var canShow = true
    private fun updateVisible() {
        // Both flags must hold: with canShow false and show true, the card stays hidden.
        val realShow = canShow && show
        if (lastShow != realShow) {
            TripOrderTracker2().showReturnTripCard()
        }
        lastShow = realShow
        binding.root.visibility = viewVisible(realShow)
    }

    fun destroy() {
        activity = null
    }

    fun onCreate(layout: View) {
        binding = TripReturnCardBinding.bind(layout).apply {
            root.gone()
            btn.onSingleClick(object : OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    startCreateOrder(); TripOrderTracker2().clickReturnTripCard()
                }
            })
        }
        // combine emits once both flows have a value, then again on every change of either; each
        // emission restarts the check.
        LocationMonitor.isLocationReady
            .combine(GpsCityRepository.instance.getGpsLocation()) { locationReady, gps ->
                locationReady to gps
            }
            .onEach {
                startCheck()
            }
            .launchIn(scope)
        // Runs activity-level actions from the view model with the main-page return-trip source.
        UiEventDispatcher(vmCreateTrip.uiEvent).apply {
            addConsumer(UiEventConsumer(CreateTripVM.Event.EstimationLoaded::class.java) { event ->
                activity?.let {
                    event.handler(it, TripSource.mainPageReturnTrip)
                }
            })
        }.launchIn(scope)
        vmCreateTrip.uiState.onEach {
            loadingHandler(it.loading.show)
        }.launchIn(scope)
    }

    fun onResume() {
        startCheck()
    }

    private fun startCheck() {
        LogUtil.d(TAG, "startCheck")
        // Cancelling the earlier check means only the newest result sets show and the card text.
        jobCheck?.cancel()
        jobCheck = scope.launch {
            val order = checkReturnTrip.invoke()
            show = order != null
            updateVisible()
            if (order != null) {
                // The label comes from the use case's cached order, the same one startCreateOrder
                // later reads.
                binding.tvName.text = checkReturnTrip.order?.startLocation.orEmpty()
            }
        }
    }

    private fun startCreateOrder() {
        // Repeated clicks are ignored while an earlier creation job is still active.
        if (jobCreateOrder?.isActive == true) {
            return
        }
        LogUtil.d(TAG, "startCreateOrder")
        jobCreateOrder = scope.launch {
            loadingHandler(true)
            // If no order is cached, intent is null and nothing is sent, but loading is still
            // switched off.
            val intent = withContext(EmptyCoroutineContext) {
                val order = checkReturnTrip.order
                if (order == null) {
                    return@withContext null
                }
                createIntentUseCase.invoke(order)
            }
            loadingHandler(false)
            if (intent != null) {
                vmCreateTrip.sendUiIntent(intent)
            }
        }
    }

    /**
     * Lets the host hide the card regardless of the check result; re-enabling restores it if an
     * order was found.
     */
    fun showEnable(canShow: Boolean) {
        this.canShow = canShow
        updateVisible()
    }
}
