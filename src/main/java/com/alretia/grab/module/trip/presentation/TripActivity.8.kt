/*
 * Drives the trip screen: a collapsed-by-default bottom sheet that lists vehicle types, click
 * handlers for calling a vehicle, searching trip points and recentring the map, and a full-height
 * ride-info dialog that hosts a WebView. processEstimationData turns an estimation response into
 * category-headed service rows for TripViewModel2 and logs the offer through EventLogger. The
 * report helpers send order and payment events that all share applyCommonProperties.
 * setupRideInfoDialog must run before the rideInfo button is tapped, because that click shows the
 * lateinit rideInfoDialog.
 */
package com.alretia.grab.module.trip.presentation

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.alretia.grab.libcommon.bean.Estimation
import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.grab.libcommon.bean.GrabCarServices
import com.alretia.grab.libcommon.bean.Price
import com.alretia.grab.libcommon.utils.SpanUtils
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.presentation.views.TripPointView
import com.alretia.grab.module.trip.presentation.viewmodel.TripViewModel2
import com.alretia.grab.module.trip.presentation.visual.VisualElementManager
import com.alretia.grab.module.trip.presentation.visual.VisualMarkers
import com.alretia.lib_network.eventtracker.ColdStartTracker
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.lib_network.eventtracker.EventTracker
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.ext.clipViewCornerRadius
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.util.LogUtil
import trip.binding.RideInfoBinding
import trip.binding.TripActivityBinding

@Route(path = "/trip/main")
class TripActivity : BaseActivity<TripActivityBinding>() {

    private lateinit var viewModel: TripViewModel2

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Assigned only in setupRideInfoDialog; the rideInfo click and the close button both use it,
     * so showing it before that setup throws UninitializedPropertyAccessException.
     */
    private lateinit var rideInfoDialog: BottomSheetDialog

    /**
     * Holds the last response's estimations, replaced wholesale on each processEstimationData
     * call; reading it before the first call throws.
     */
    private lateinit var estimations: List<Estimation>

    /**
     * Nullable, so the locate button does nothing until a manager is assigned.
     */
    private var visualElementManager: VisualElementManager? = null

    companion object {
        @JvmStatic
        private fun handleRideInfoKey(
            dialogBinding: RideInfoBinding,
            di: DialogInterface?,
            keyCode: Int,
            event: KeyEvent
        ): Boolean {
            // Only the key-up of BACK is handled, so the down event does not pop a second page and
            // one press goes back exactly once.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (dialogBinding.webView.canGoBack()) {
                    dialogBinding.webView.goBack()
                    return true
                }
            }
            // Returning false leaves the key to the dialog's default handling, so BACK on the
            // first web page falls through to the dialog instead of being consumed here.
            return false
        }
    }

    /**
     * 处理预估数据
     * @param data 预估数据
     */
    private fun processEstimationData(data: EstimationResponseData) {
        LogUtil.d(
            tag = "TripActivity",
            content = "Starting to process estimation data",
            toLiveData = true
        )
        // Replaced before the mapping so later readers see the same list the vehicle rows were
        // built from.
        this.estimations = data.estimations
        // 修改或创建服务列表
        val modifiedServices = this.estimations
            .map { estimation ->
                estimation.service.copy(
                    fare = estimation.fare,
                    price = estimation.fare.run {
                        // Only the high estimate and its RMB value are carried over, with the
                        // response's currency symbol but a fixed "CNY" code, so symbol and code
                        // can differ if the response uses another currency.
                        Price(
                            high_estimate = high_estimate,
                            high_estimate_rmb = high_estimate_rmb,
                            currency_symbol = data.currency.symbol,
                            currency_code = "CNY"// 强制使用人民币
                        )
                    }
                )
            }

        // 按 category 分组
        val groupedServices = modifiedServices.groupBy { it.category }

        // 构建带 Category 的列表
        val finalList = mutableListOf<GrabCarServices>()
        // groupBy keeps categories in first-seen order, so services in categories A, B, A become
        // [header A, s1, s3, header B, s2], and each header is followed only by its own services.
        groupedServices.forEach { (category, services) ->
            // 添加 Category 标题
            finalList.add(GrabCarServices.createCategory(category))
            // 添加该 Category 下的所有车型
            finalList.addAll(services)
        }
        // The view model receives the mixed list of header and service rows, so its consumers must
        // check isCategory.
        viewModel.updateVehicleTypes(finalList)

        // Headers are dropped again so the analytics strings describe only real vehicles, e.g. two
        // services give "Car-Van", "4-6", "30.0-55.0"; a service without a price contributes the
        // text "null".
        val filteredServices = finalList.filter { !it.isCategory }
        val formattedServiceName = filteredServices.joinToString("-") { it.name }
        val formattedCapacity = filteredServices.joinToString("-") { it.capacity.toString() }
        val formattedServiceAmount =
            filteredServices.joinToString("-") { it.price?.high_estimate.toString() }
        EventLogger.track(
            eventCode = "X3005",
            pageName = "tripFare"
        ) {
            this.serviceName = formattedServiceName
            this.capacity = formattedCapacity
            this.serviceAmount = formattedServiceAmount
        }
    }

    /**
     * applyCommonProperties is run last in each report block, after the event-specific fields are
     * set.
     */
    private fun reportCreateOrderEvent(businessOrderId: String) {
        EventLogger.track(
            eventCode = "X4008",
            pageName = "TripActivity"
        ) {
            this.creationTime = System.currentTimeMillis().toString()
            applyCommonProperties(this, businessOrderId)
        }
    }

    private fun reportPayFailureReason(businessOrderId: String, reason: String) {
        EventLogger.track(
            eventCode = "X5002",
            pageName = "TripActivity"
        ) {
            this.reason = reason
            applyCommonProperties(this, businessOrderId)
        }
    }

    /**
     * A null source is logged as a null source field rather than the text "null", because of the
     * safe call.
     */
    private fun reportPayResultEvent(result: Int, businessOrderId: String, source: TripSource? = null) {
        EventLogger.track(
            eventCode = "X5001",
            pageName = "TripActivity"
        ) {
            this.result = result.toString()
            this.source = source?.toString()
            applyCommonProperties(this, businessOrderId)
        }
    }

    private fun setupBottomSheet() {
        val bottomSheet = binding.bottomSheet

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)

        // 计算 BottomSheet 的高度（屏幕高度 - 108dp 偏移量）
        bottomSheet.post {
            // For example a 2400px screen at density 3 gives an offset of 324px and a sheet height
            // of 2076px; post defers this until the view has been laid out once.
            val screenHeight = resources.displayMetrics.heightPixels
            val offset = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 108f, resources.displayMetrics
            ).toInt()

            bottomSheet.layoutParams.height = screenHeight - offset
            bottomSheet.requestLayout()
        }

        // Not hideable and collapsed at peekHeight, so the sheet can be dragged between peek and
        // full height but never dismissed.
        bottomSheetBehavior.apply {
            //默认显示折叠状态
            state = BottomSheetBehavior.STATE_COLLAPSED
            // 禁用可滑动隐藏
            isHideable = false
            // 允许拖动
            isDraggable = true
            // 设置最小高度（收缩时的高度，单位：像素）
            peekHeight = resources.getDimensionPixelSize(R.dimen.bottom_sheet_peek_height)
        }
    }

    private fun setupClickListeners() {
        // finishAll is used instead of finish, so leaving via this button closes more than this
        // one activity.
        binding.ivBack.setInterceptedClickListener { finishAll() }
        val builder = SpanUtils()
        builder.append(res2String(R.string.callNow))
            .setFontSize(16, true)
            .append("\n")
            .append(res2String(R.string.refund_or_charge_the_difference))

        binding.callVehicle.text = builder.create()
        // The order is created first; the two timing events follow whatever createOrderNew does.
        binding.callVehicle.setInterceptedClickListener {
            createOrderNew()
            // X3008 is sent only when stop returns a positive value, while X3011 below is always
            // sent with whatever stop returns.
            val openTime = ColdStartTracker.stop("X3008")
            if (openTime > 0) {
                EventLogger.track(
                    eventCode = "X3008",
                    pageName = "TripActivity"
                ) {
                    this.operateTime = openTime.toString()
                }
            }
            val stayTimeEventCode = "X3011"
            EventLogger.track(
                eventCode = stayTimeEventCode,
                pageName = "TripActivity"
            ) {
                this.pageStayTime = ColdStartTracker.stop(stayTimeEventCode).toString()
            }
        }
        binding.rideInfo.setInterceptedClickListener {
            rideInfoDialog.show()
            EventTracker.trackClickRideGuidelines()
        }

        // 设置输入框点击监听器
        binding.tripPointView.setOnPointTextClickListener(object :
            TripPointView.OnPointTextClickListener {
            override fun onStartTextClick() {
                // While isInPayment is true both trip-point taps are ignored, so the route cannot
                // change during payment; true opens search for the start point, false for the end
                // point.
                if (isInPayment()) return
                toSearch(true)
            }

            override fun onEndTextClick() {
                if (isInPayment()) return
                toSearch(false)
            }
        })

        // Retrying from the empty state just fetches estimations again, which later refills the
        // list through processEstimationData.
        binding.layoutVenhincleEmpty.setOnRetryClick {
            fetchEstimationData()
        }


        binding.locateIcon.setInterceptedClickListener {
            visualElementManager?.moveCameraToPolyline(VisualMarkers.polyLine.id)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupRideInfoDialog() {
        val dialogBinding = RideInfoBinding.inflate(layoutInflater)
        // Created once per setup and reused on every show; the show listener below reapplies
        // styling and loading each time.
        rideInfoDialog = BottomSheetDialog(this, R.style.BottomSheetDialog).apply {
            setContentView(dialogBinding.root)
        }

        val webView = dialogBinding.webView
        val settings = webView.settings
        // File access, automatic windows, saved passwords, geolocation and the HTTP cache are all
        // disabled, and the listed JavaScript interfaces are removed, before any page is loaded.
        settings.allowFileAccess = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.savePassword = false
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.setGeolocationEnabled(false)
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
        webView.removeJavascriptInterface("accessibility")
        webView.removeJavascriptInterface("accessibilityTraversal")

        webView.webViewClient = object : WebViewClient() {
            // Every link is loaded inside the same WebView, which builds the back history that
            // handleRideInfoKey walks.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                dialogBinding.webView.loadUrl(request.url.toString())
                return true
            }
        }
        //点击back键时，若web页面跳转过则返回上一页，只有第一页时关闭Dialog
        rideInfoDialog.setOnKeyListener(DialogInterface.OnKeyListener { di, keyCode, event ->
            handleRideInfoKey(dialogBinding, di, keyCode, event)
        })


        // Runs on every show: it restyles the sheet, pins it fully expanded, and calls
        // loadRideInfoUrl again with the dialog binding.
        rideInfoDialog.setOnShowListener {
            try {
                dialogBinding.run {
                    // 获取 BottomSheetDialog 的根布局
                    val bottomSheet =
                        (it as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                    // peekHeight set to the screen height together with STATE_EXPANDED, not
                    // hideable and not draggable keeps the sheet fixed at full height, so it
                    // closes only through the close button or the back key.
                    bottomSheet?.let { sheetView ->
                        // 设置背景
                        sheetView.background =
                            ContextCompat.getDrawable(this@TripActivity, R.drawable.bg_bottom_sheet)
                        // 设置圆角
                        sheetView.clipViewCornerRadius(16f.dp2px(), 4)
                        // 配置 BottomSheetBehavior
                        val behavior = BottomSheetBehavior.from(sheetView)
                        // 设置 peekHeight 为屏幕高度，使 BottomSheet 初始展开到屏幕高度
                        behavior.peekHeight = resources.displayMetrics.heightPixels
                        // 禁用可滑动隐藏
                        behavior.isHideable = false
                        //BottomSheetBehavior.STATE_EXPANDED 希望弹出 BottomSheetDialog 时，就是全屏展开的状
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        // 禁用拖动（不可手动滑动展开或收缩）
                        behavior.isDraggable = false
                    }


                    loadRideInfoUrl(this)

                }

            } catch (e: Exception) {
                // Any failure, including the cast of the dialog interface, is only printed,
                // leaving the dialog shown with default sheet styling.
                e.printStackTrace()
            }
        }

        // With outside taps disabled, the close button and the back key are the only ways to close
        // the dialog.
        rideInfoDialog.setCanceledOnTouchOutside(false)

        dialogBinding.closeButton.setOnClickListener { rideInfoDialog.dismiss() }
    }
}
