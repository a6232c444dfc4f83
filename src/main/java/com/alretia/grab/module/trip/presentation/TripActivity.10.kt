/*
 * Drives the trip screen opened through the "/trip/main" route. ARouter injects the pickup point,
 * drop-off point, business order id and recall flag in onBeforeViews, before the view model is
 * built. onCreate then sets up payment and order creation, checks for an unpaid order when an id
 * is present, and starts survey and cold-start tracking. onAfterViews wires the bottom sheet,
 * vehicle list, tabs, clicks and observers. On a recall it also fetches an estimate and broadcasts
 * the old points. Dialogs handle the price breakdown, phone-region mismatch and phone setup, and
 * back presses and clicks are held off while a payment is in progress.
 */
package com.alretia.grab.module.trip.presentation

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.libcommon.bean.GrabCarServices
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.libcommon.utils.TextStyleUtils
import com.alretia.grab.module.trip.R
import trip.binding.PhoneRegionMismatchBinding
import trip.binding.TripActivityBinding
import com.alretia.grab.module.trip.data.repository.VehicleRepositoryImpl
import com.alretia.grab.module.trip.presentation.dialog.PriceDetailDialog
import com.alretia.grab.module.trip.presentation.views.UiStateLayout
import com.alretia.grab.module.trip.presentation.viewmodel.TripViewModel2
import com.alretia.grab.module.trip.presentation.visual.VisualElementManager
import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM
import com.alretia.lib_network.eventtracker.ColdStartTracker
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.libbase.arouter.ActivityResultDispatcher
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.bus.EventKey
import com.alretia.libbase.bus.StickyEventBus
import com.alretia.libbase.data.SurveyInfo
import com.alretia.libbase.db.AppDatabase
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.manager.TripPointManager
import grab.survey.ui.render.SurveyRender
import grab.survey.ui.vm.SurveyResult
import survey.SurveyRenderImpl
import kotlin.jvm.JvmField
import kotlinx.coroutines.launch
import xml.ui.view.onSingleClick

@Route(path = "/trip/main")
class TripActivity : BaseActivity<TripActivityBinding>() {

    @JvmField
    @Autowired(name = "pickUpPoint")
    var pickUpPoint: Itinerary? = null

    @JvmField
    @Autowired(name = "getOffPoint")
    var getOffPoint: Itinerary? = null

    private var surveyRender: SurveyRender? = null


    /**
     * When this is non-null in onCreate, an unpaid-order check is sent for it. onBeforeViews
     * clears it when the saved state says it was already handled, so a recreated activity does not
     * check the same order again.
     */
    @JvmField
    @Autowired(name = "businessOrderId")
    var businessOrderId: String? = null

    internal lateinit var viewModel: TripViewModel2
    private var visualElementManager: VisualElementManager? = null

    private lateinit var appDataBase: AppDatabase

    private fun setupViewModel() {
        // The factory is the only way to hand the view model a VehicleRepositoryImpl. Because the
        // provider is scoped to this activity, the same instance is returned across configuration
        // changes.
        viewModel = ViewModelProvider(this, TripViewModelFactory(VehicleRepositoryImpl()))[TripViewModel2::class.java]
        LogUtil.d(TAG, "viewModel:$viewModel", saveToFile = true)

    }




    /**
     * The loading indicator is hidden in both branches, so this also ends any pending load. When
     * no type is given, the error type is CarServicesError.
     */
    private fun showErrorUI(show: Boolean, type: UiStateLayout.ErrorType = UiStateLayout.ErrorType.CarServicesError) {
        hideLoading()
        if (show) {
            binding.layoutVenhincleEmpty.showError(type)
        } else {
            binding.layoutVenhincleEmpty.showContent()
        }
    }


    /**
     * 显示费用说明对话框
     */
    private fun showFareDescriptionDialog() {
        // The dialog is not shown when there is no selected service or the service has no price.
        selectedService?.price?.let { price ->
            val dialog = PriceDetailDialog.create(price)

            dialog.show(supportFragmentManager)
        }
    }


    /**
     * showSurvey reads this, and null means there is no exit survey to render.
     */
    internal var exitCallSurveyInfo: SurveyInfo? = null

    internal var selectedService: GrabCarServices? = null

    /**
     * Restored from the saved Bundle in onCreate and written back in onSaveInstanceState under the
     * same key.
     */
    private var hasHandlerBusinessOrderId = false


    var expiredCount = 0
    @JvmField
    @Autowired(name = "reCallCar")
    var reCallCar = false

    /**
     * Returns true when a survey was rendered and false when exitCallSurveyInfo is null. The
     * renderer is kept in surveyRender.
     */
    private fun showSurvey() = exitCallSurveyInfo?.let { info ->
        SurveyRenderImpl().also {
            surveyRender = it
            it.render(this, info)

        }
        true
    } ?: false

    internal fun surveyTrack(surveyResult: SurveyResult) {
        // A Closed result logs state "0". A Submitted result logs state "1", the isSubmit flag and
        // the options joined by commas, so options 2 and 5 become "2,5". Any other result leaves
        // the state unset.
        EventLogger.track("X1104", "TripActivity") {
            pickupCoordination = pickUpPoint?.name
            dropOffCoordination = getOffPoint?.name
            if (surveyResult is SurveyResult.Closed) {
                state = "0"
            } else if (surveyResult is SurveyResult.Submitted) {
                state = "1"
                option = surveyResult.answer.isSubmit.toString()
                options = surveyResult.answer.userOptions.joinToString(",") { it.toString() }

            }
        }
    }

    internal fun updateAlipayDiscountTag(discountText: CharSequence) {
        binding.vAlipayDiscountTag.updateContent(discountText)
    }

    /**
     * A touch outside the dialog does not dismiss it. onCancel runs only when the checkbox is
     * ticked as "no change" is pressed. onChange runs after the dialog is dismissed.
     */
    private fun showPhoneRegionMismatchDialog(
        userPhoneCode: String,
        onCancel: () -> Unit,
        onChange: () -> Unit
    ) {
        val dialog = Dialog(this)
        dialog.setCanceledOnTouchOutside(false)
        val binding = PhoneRegionMismatchBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        // 设置自定义内容区域
        val code = userPhoneCode + this.phoneNumber
        val fullText =
            getString(R.string.phone_region_mismatch_message, code)


        // The concatenated code inside the message is coloured with TWCS_004, so the user sees
        // which number is affected.
        binding.messageText.text = TextStyleUtils.createStyledText(
            context = this,
            fullText = fullText,
            targetText = code,
            targetColor = com.pridatro.lib.common.R.color.TWCS_004
        )

        // 处理"不修改"按钮点击
        binding.noChangeButton.onSingleClick {
            if (binding.doNotRemindCheckbox.isChecked) {
                onCancel()
            }
            dialog.dismiss()
        }

        // 处理"立即修改"按钮点击
        binding.changeNowButton.onSingleClick {
            dialog.dismiss()
            onChange()
        }

        // 设置对话框样式
        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(
                resources.getDimensionPixelSize(R.dimen.dialog_width),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        dialog.show()
    }

    internal var phoneNumber: String? = null

    /**
     * Reuses the mismatch layout with the checkbox hidden. Unlike the mismatch dialog, it can be
     * dismissed by an outside touch, and onChange runs before dismiss.
     */
    private fun showSetPhoneDialog(onChange: () -> Unit) {
        val dialog = Dialog(this)
        val binding = PhoneRegionMismatchBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        // 设置自定义内容区域
        (binding.messageText).text = "出发前，为给您更好的体验，也方便司机联系您，请设置手机号"
        binding.doNotRemindCheckbox.isVisible = false
        binding.noChangeButton.text = "暂不设置"
        binding.changeNowButton.text = "马上设置"
        binding.noChangeButton.onSingleClick {
            dialog.dismiss()
        }

        // 处理"立即修改"按钮点击
        binding.changeNowButton.onSingleClick {
            onChange()
            dialog.dismiss()
        }

        // 设置对话框样式
        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(
                resources.getDimensionPixelSize(R.dimen.dialog_width),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        dialog.show()
    }

    private fun toSearch(isStartPickupPoint: Boolean) {
        // Both result callbacks are registered before the search screen opens, so a result that
        // comes back is not missed. A 1010 result carrying SelectPointsInfo replaces both points.
        // Services are refetched only when the start point was the one reselected.
        lifecycleScope.launch {
            // 选点页返回后更新起终点
            ActivityResultDispatcher.observe(1010) { data ->
                (data as? SelectPointsInfo)?.let {
                    pickUpPoint = it.startPoint
                    getOffPoint = it.endPoint

                    if (it.isReselectStartPoint) {
                        viewModel.getVehicleServices(
                            startPickupLat = it.startPoint.lat,
                            startPickupLng = it.startPoint.lng,
                            it.endPoint?.lat,
                            it.endPoint?.lng
                        )

                    }
                }
            }
            ActivityResultDispatcher.observe(101) { _ ->
            }
            MyRouterManager.openMapSearchActivity(
                selectPointInfo = SelectPointsInfo(
                    theoreticalPickupPoint = pickUpPoint,
                    currentPickupPoint = pickUpPoint,
                    intermediateStops = emptyList(),
                    isReselectStartPoint = isStartPickupPoint,
                ),
            )
        }

    }

    /**
     * While a payment is in progress the back press is swallowed. Otherwise every activity is
     * finished.
     */
    override fun onBackBlocked() {
        super.onBackBlocked()

        if (isInPayment()) return
        finishAll()
    }

    private var source: TripSource? = null
    override fun canBack(): Boolean {
        return false
    }

    /**
     * A null intent does nothing. Sending on lifecycleScope means the send is cancelled if the
     * activity is destroyed first.
     */
    fun createOrderNew(createIntent: OrderPrepayVM.Intent.CreateOrderIntent?) {
        lifecycleScope.launch {
            createIntent?.let { orderPrePayVM.sendUiIntent(it) }
        }
    }

    override fun onAfterViews() {
        handleBackPress()
        initView()
        initPrepayTipsUI()
        // 3. 设置底部弹窗
        setupBottomSheet()
        // 4. 设置车型列表
        setupVehicleList()
        // 5. 设置Tab栏
        setupTabLayout()
        // 6. 设置点击事件
        setupClickListeners()
        // 7. 设置价格明细弹窗
        setupRideInfoDialog()
        // 8. 观察ViewModel数据
        observeViewModel()
        // On a recall an estimate is fetched first. The sticky event is posted only when a pickup
        // point exists, and its drop-off entry may be null.
        if (reCallCar) {
            fetchEstimationData()
            pickUpPoint?.let {
                StickyEventBus.postStickyInternal(
                    EventKey("event_recall_order", Map::class), mapOf(
                        "pickUpPoint" to it,
                        "getOffPoint" to getOffPoint
                    )
                )
            }

        }
        initFavorites()
    }

    override fun onBeforeViews() {
        // Injection has to run first, because the check below and onCreate both read the injected
        // businessOrderId.
        ARouter.getInstance().inject(this)
        if (hasHandlerBusinessOrderId) {
            businessOrderId = null
            LogUtil.d(TAG, "重置businessOrderId=null", saveToFile = true)
        }

        appDataBase = AppDatabase.getDatabase(this)

        setupViewModel()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is read before super.onCreate so that onBeforeViews can see it when it decides
        // whether to clear businessOrderId.
        hasHandlerBusinessOrderId = savedInstanceState?.getBoolean("hasHandlerBusinessOrderId", false) ?: false
        super.onCreate(savedInstanceState)
        // When the "source" extra is missing, -1 is passed to TripSource.valueOf.
        source = TripSource.valueOf(intent.getIntExtra("source", -1))

        initPay()
        initCreateOrder()
        // Payment and order creation are set up first, because this check is sent through
        // orderPrePayVM.
        businessOrderId?.let {
            // 检查未支付订单
            orderPrePayVM.sendUiIntent(OrderPrepayVM.Intent.CheckUnpayOrderIntent(it, context = this))
        }

        LogUtil.d(
            TAG,
            "onCreate businessOrderId:$businessOrderId hasHandlerBusinessOrderId:$hasHandlerBusinessOrderId",
            saveToFile = true
        )
        ColdStartTracker.start("X3008")
        initSurvey()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Map elements are cleared and the manager is dropped. The trip-to-search flag is reset,
        // and result 4098 is posted as true to whoever registered for it.
        visualElementManager?.clearAllMapElements()
        visualElementManager = null
        TripPointManager.getInstance().setIsTripToSearch(false)
        ActivityResultDispatcher.postResult(4098, true)
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(TAG, "onPause", saveToFile = true)
        // hwPayVM is kept in step with this activity's pause and resume.
        hwPayVM.onPause()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume", saveToFile = true)
        hwPayVM.onResume()
    }


    /**
     * Persists the handled flag so that onCreate can restore it after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(
            "hasHandlerBusinessOrderId", hasHandlerBusinessOrderId
        )
    }

    // 支付进行中时忽略点击
    fun View.setInterceptedClickListener(block: () -> Unit) {
        // Clicks go through onSingleClick and are dropped entirely while a payment is in progress.
        this.onSingleClick {
            if (!isInPayment()) block()
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater): TripActivityBinding {
        return TripActivityBinding.inflate(inflater)
    }

    companion object {
        private const val TAG = "TripActivity"
    }
}
