package com.alretia.grab.module.trip.presentation

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import trip.binding.TripActivityBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.pridatro.lib.common.R as CommonR
import com.alretia.grab.libcommon.bean.GrabCarServices
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.libcommon.utils.SpanUtils
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.extands.dp2px
import com.alretia.grab.module.trip.presentation.viewmodel.TripViewModel2
import com.alretia.grab.module.trip.presentation.visual.DistanceMarkerPresenter
import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.db.AppDatabase
import com.alretia.libbase.db.dao.CommonConfigDao
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.util.LogUtil
import com.alretia.pay.data.hw.HwPayVM
import grab.survey.ui.vm.SurveyViewModel
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

/**
 * Registered with ARouter under "/trip/main"; other modules open this screen by that path instead
 * of by class.
 */
@Route(path = "/trip/main")
class TripActivity : BaseActivity<TripActivityBinding>() {
    /**
     * Filled from the launching route's extras under the key "pickUpPoint" by ARouter injection
     * and stays null until injection runs; its regionCode picks the phone country code in both
     * phone-page methods.
     */
    @Autowired(name = "pickUpPoint")
    @JvmField
    var pickUpPoint: Itinerary? = null

    /**
     * Like the other lazy members, built on first access, so creating the activity does not create
     * it.
     */
    private val surveyViewModel: SurveyViewModel by lazy { TripServiceLocator.provideSurveyViewModel(this) }
    private val hwPayVM: HwPayVM by lazy { TripServiceLocator.provideHwPayVM(this) }
    private val routeBubbleMarker: DistanceMarkerPresenter by lazy {
        DistanceMarkerPresenter(this)
    }
    private val database: AppDatabase by lazy {
        AppDatabase.getInstance(this)
    }
    private val commonConfigDao: CommonConfigDao by lazy {
        AppDatabase.getInstance(this).commonConfigDao()
    }


    private val orderPrePayVM: OrderPrepayVM by lazy { TripServiceLocator.provideOrderPrepayVM(this) }
    /**
     * Must be assigned before freshVehicleUI or the phone flows touch it, or access throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: TripViewModel2

    /**
     * Rebuilds the price and vehicle summary from viewModel.selectedServices and should be called
     * again whenever that selection changes. With no selection it shows "0" and the unselected
     * notice; otherwise both lines describe the single costliest selected service.
     */
    internal fun freshVehicleUI() {
        val currentSelectedServices = viewModel.selectedServices
        ///更新最高价
        val stringBuilder = SpanUtils()
        var selectedCar : GrabCarServices? = null
        var selectedFare: BigDecimal? = null
        if (currentSelectedServices.isEmpty()) {
            binding.estimatedPrice.text = "0"
            stringBuilder.append(res2String(R.string.unselected_vehicle))

        } else {
            // A service with no price counts as zero here. For example, amounts 12, none and 18
            // pick the 18 one; on a tie the first in the list wins.
            selectedCar = currentSelectedServices.maxByOrNull { it.price?.amount?:BigDecimal.ZERO  }
            // The comparison used price.amount, but the large estimated figure shows amount_local
            // of the chosen service.
            selectedFare = selectedCar?.price?.amount_local
            //UI逻辑
            val amount = SpanUtils().also { spanUtil ->
                spanUtil.append(res2String(R.string.estimated))
                spanUtil.appendSpace(dp2px(this@TripActivity, 2))
                spanUtil.append("$selectedFare")
                // The font size, colour and bold calls follow the fare text, so they style that
                // figure within the span.
                spanUtil.setFontSize(20, true)
                spanUtil.setForegroundColor(res2Color(CommonR.color.TW_002))
                spanUtil.setBold()
                spanUtil.appendSpace(dp2px(this@TripActivity, 2))
                spanUtil.append(res2String(R.string.yuan))
            }.create()
            binding.estimatedPrice.text = amount
            // The second line is added only when the chosen service has a price, and it shows
            // amount and currency rather than the local amount.
            selectedCar?.let { vehicital ->
                vehicital.price?.let { price ->
                    stringBuilder.append(res2String(R.string.about_price_yuan))
                    stringBuilder.appendSpace(dp2px(2f))
                    stringBuilder.append(price.amount.toString()).setForegroundColor(res2Color(CommonR.color.TW_002))
                        .appendSpace(dp2px(2f))
                        .append(price.currency.toString())

                }
            }

        }
        ///更新费用描述
        val llCarFeeDesc: LinearLayout = binding.llCarFeeDesc
        // Each refresh attaches the single-click handler again, so tapping the fee description
        // always opens the fare dialog.
        llCarFeeDesc.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                showFareDescriptionDialog()
            }
        })
        binding.vehicleCount.text = stringBuilder.create()
        // Needed so any clickable spans inside the summary text receive taps.
        binding.vehicleCount.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Reads the country phone table on the IO dispatcher, then returns to the main thread to
     * route. The country code is the entry whose countrySn equals pickUpPoint's regionCode. If the
     * table is null or nothing matches, currentLang is null and the parameter becomes the string
     * "null".
     */
    private fun goToModifyPhonePage(onResult: () -> Unit = {}) {
        lifecycleScope.launch {
            val allCountryCode = withContext(Dispatchers.IO) {
                this@TripActivity.loadCountryPhoneRegexFromAssets()
            }
            val currentLang: String? = allCountryCode?.find {
                it.countrySn == pickUpPoint?.regionCode
            }?.countryCode
            val params = mapOf("culPhoneCode" to currentLang.toString())
            // 257 is the request code the phone page answers with
            RouterManager.navigateWithResult(
                this@TripActivity,
                "/user/modifyPhoneNumber",
                257,
                params,
                PhoneModifyResultHandler(this@TripActivity, onResult)
            )
        }
    }

    /**
     * Same lookup as goToModifyPhonePage, but the route also gets isSetPhone = true and its result
     * goes to PhoneVerifyCallback.
     */
    private fun goToSetPhonePage(onResult: () -> Unit = {}) {
        lifecycleScope.launch {
            val allCountryCode = withContext(Dispatchers.IO) {
                this@TripActivity.loadCountryPhoneRegexFromAssets()
            }
            val currentLang: String? = allCountryCode?.find {
                it.countrySn == pickUpPoint?.regionCode
            }?.countryCode
            val params = mapOf(
                "culPhoneCode" to currentLang.toString(), "isSetPhone" to true
            )
            RouterManager.navigateWithResult(
                this@TripActivity,
                "/user/modifyPhoneNumber",
                257,
                params,
                PhoneVerifyCallback(this@TripActivity, onResult)
            )
        }
    }


    /**
     * Registers BackPressCallback on the dispatcher tied to this activity's lifecycle. A failure
     * is logged and also written to file, so the screen keeps running.
     */
    private fun handleBackPress() {
        try {
            onBackPressedDispatcher.addCallback(this, BackPressCallback())
        } catch (error: Exception) {
            LogUtil.e(
                TAG,
                "handle onBackPress error:${error.localizedMessage}",
                writeToFile = true
            )
        }
    }


    companion object {
        /**
         * Log tag for this activity's error entries.
         */
        private const val TAG = "TripActivity"

    }

}
