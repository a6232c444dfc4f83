/*
 * Drives a trip screen that shows the pickup and drop-off names, fare estimations, a prepay
 * notice, the contact phone and a list of vehicle services. ARouter injects the route fields by
 * the keys named in @Autowired. Estimation data either renders the estimates or leads to the error
 * UI. Later estimation and vehicle-type updates from the view model go through the same rendering
 * and through initServiceSelection, which picks one service, stores it here and in the view model,
 * then scrolls the list and refreshes the map once the list has drawn.
 */
package com.alretia.grab.module.trip.presentation

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alretia.grab.libcommon.bean.Estimation
import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.grab.libcommon.bean.GrabCarServices
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.presentation.viewmodel.TripViewModel2
import com.alretia.grab.module.trip.ui.trip.order.PrepayState
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.data.SurveyInfo
import com.alretia.libbase.ext.doOnFirstRendered
import com.alretia.pay.data.hw.HwPayVM
import grab.user.UserManager
import app.scene.SceneType
import os.android.spannable.TextSpanStyle
import os.android.spannable.updateTextStyle
import trip.binding.RideInfoBinding
import trip.binding.TripActivityBinding
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick
import xml.ui.view.viewVisible
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Path the router resolves to this screen; callers navigate with this string.
 */
@Route(path = "/trip/main")

class TripActivity : BaseActivity<TripActivityBinding>() {

    /**
     * Injected from the extra named estimationData and left null when the caller passes none,
     * which sends initPickupAndGetOffView to the error UI.
     */
    @Autowired(name = "estimationData")
    @JvmField
    var estimationData: EstimationResponseData? = null

    /**
     * Holds the exit-call survey fetched in initSurvey; any emission of the completion state
     * resets it to null.
     */
    internal var exitCallSurveyInfo: SurveyInfo? = null

    @Autowired(name = "getOffPoint")
    @JvmField
    var getOffPoint: Itinerary? = null

    @Autowired(name = "pickUpPoint")
    @JvmField
    var pickUpPoint: Itinerary? = null

    /**
     * Mirrors the service last chosen in initServiceSelection; the view model receives the same
     * value through selectService.
     */
    internal var selectedService: GrabCarServices? = null

    internal lateinit var viewModel: TripViewModel2

    private var phoneCode: String? = null

    internal var phoneNumber: String? = null

    /**
     * List position scrolled to after the first render; starts at 0.
     */
    private var currentSelectionPosition = 0

    internal lateinit var estimations: List<Estimation>

    private fun initPickupAndGetOffView() {
        // A missing point shows empty text rather than failing.
        binding.tripPointView.setTexts(pickUpPoint?.name ?: "", getOffPoint?.name ?: "")
        if (estimationData == null) {
            //报错
            showErrorUI(false)
        } else {
            freshEstimationsView(estimationData!!)
        }
    }


    private fun initPrepayTipsUI() {
        // Visibility is read again from the view model on every call, so re-running this after
        // closePrepayTips applies the closed state.
        val prepayTipsVisible = viewModel.hasPrepayTips()
        binding.layoutPrePayTips.root.visibility = prepayTipsVisible.viewVisible()
        // The placeholder view copies the panel's visibility so both show or hide together.
        binding.vHolderPrepayTips.visibility = binding.layoutPrePayTips.root.visibility
        with(binding.layoutPrePayTips) {
            // Only the matched phrase gets textStyle 1; the rest of the text keeps the default
            // style.
            updateTextStyle(
                originText = "境外支付需要预付款，上车前可随时无责取消",
                spanStyle = TextSpanStyle(matchText = "无责取消", textStyle = 1)
            ).let { tvTips.text = it }
            btnCancel.onSingleClick(object : OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    viewModel.closePrepayTips()
                    initPrepayTipsUI()
                }
            })
        }
    }


    internal fun initServiceSelection(services: List<GrabCarServices>) {
        //如果有未支付订单，就使用该订单的服务位置
        val prePayState = orderPrePayVM.uiState.value.prePayState
        //承载之前选择了的service
        val selectedService = viewModel.selectedServices.firstOrNull()
        // An unpaid order's service overrides the selection only if it is one of the view model's
        // vehicle types and differs from the current selection; otherwise type is null.
        val type: GrabCarServices? = when (prePayState) {
            is PrepayState.CanPay -> {
                //handle unpaid orders
                val unpaidPrepayInfo = prePayState.unpaidPay
                val unpaidEstimation = unpaidPrepayInfo?.waitOrderInfo?.estimationResponse
                unpaidEstimation?.estimations?.firstOrNull()?.service?.takeIf {
                    it in viewModel.vehicleTypes && it != selectedService
                }
            }

            else -> null
        }
        // Order of choice: the unpaid order's service, then the earlier selection when restoring
        // saved state, then the first non-category entry when nothing was selected; an earlier
        // selection without saved state gives -1 and changes nothing. Example: services [category,
        // car1, car2] with no selection and no unpaid order gives index 1.
        val selectIndex = when {
            //如果是等待支付订单
            //当类型不为空，并且不为之前选中的
            type != null -> {
                viewModel.vehicleTypes.indexOf(type)
            }
            //如果之前选择有，依旧选择之前的
            localSavedInstanceState != null && selectedService != null -> {
                // Gives -1 when the earlier service is absent from the new list, so no selection
                // is made.
                services.indexOf(selectedService)
            }
            //如果没有选择，就选中第一个不是分组的
            selectedService == null -> {
                //if no selection, default select the first service except category
                services.indexOfFirst { !it.isCategory }
            }
            else -> -1
        }

        if (selectIndex >= 0) {
            val service = services[selectIndex]
            //选中服务
            this.selectedService = service
            viewModel.selectService(service)
            // The scroll and map refresh wait until the list has drawn, so the target row exists
            // when smoothScrollToPosition runs.
            doOnFirstRendered(binding.vehicleList) {
                // make sure visible
                binding.vehicleList.smoothScrollToPosition(selectIndex)
                currentSelectionPosition = selectIndex
                // Runs in lifecycleScope, so the map refresh stops when the activity is destroyed.
                lifecycleScope.launch {
                    freshMapViewDelayed(service)
                }
            }
        }
    }

    private fun initSurvey() {
        // 先查，然后再监听状态
        lifecycleScope.launch {
            // The query result is stored first; only after that does collection start, so a later
            // completion clears it.
            exitCallSurveyInfo =
                surveyViewModel.querySurvey(SceneType.EXIT_CALL)
            val state = surveyViewModel.surveyCompleteState
            // Every emission clears the cached survey, whatever its value.
            state.collect {
                exitCallSurveyInfo = null
            }
        }
    }

    private fun initView() {
        //初始化页面
        initPickupAndGetOffView()
        //初始化手机号
        initPhoneNumber()
        binding.plateNumber.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                // With no usable number, the set-phone page opens; otherwise the modify page
                // opens.
                if (isPhoneEmpty()) {
                    goToSetPhonePage()
                } else {
                    goToModifyPhonePage()
                }
            }
        })
        //显示空页
        binding.layoutVenhincleEmpty.showEmpty()
        initMapView()
    }


    internal fun initPhoneNumber() {
        // Both fields become null when there is no user info.
        phoneCode = UserManager.getUserInfo()?.phoneNumberCode
        phoneNumber = UserManager.getUserInfo()?.contactMobile
        val phoneNum = when {
            isPhoneEmpty() -> "手机号"
            else -> getString(R.string.tail_phone_number, phoneCode.orEmpty(), phoneNumber)
        }
        binding.plateNumber.text = phoneNum
    }

    private fun isInPayment(): Boolean {
        val state = hwPayVM.uiState.value
        // Any payment state other than IdlePayState counts as a payment in progress.
        return state.iapPayState != HwPayVM.IapPayState.IdlePayState
    }

    private fun isPhoneEmpty(): Boolean {
        // This exact masked value counts the same as a missing number.
        return phoneNumber == "100****0000" || phoneNumber.isNullOrEmpty()
    }

    companion object {
    }



    private fun RideInfoBinding.loadRideInfoUrl() {
        // Launches on the activity's scope, so it follows the activity lifecycle.
        this@TripActivity.lifecycleScope.launch {
            showRideInfo(this@loadRideInfoUrl)
        }
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    private fun observeViewModel() {
        // collectLatest cancels an unfinished refresh when a newer response arrives; null
        // responses are skipped.
        lifecycleScope.launch {
            viewModel.estimationResponseData.collectLatest { estimationResponse ->
                estimationResponse?.let { freshEstimationsView(it) }
            }
        }
        lifecycleScope.launch {
            // Each vehicle-type update re-runs the selection against the new list.
            viewModel.vehicleUpdate.collectLatest { services ->
                initServiceSelection(services)
            }
        }
    }
}
