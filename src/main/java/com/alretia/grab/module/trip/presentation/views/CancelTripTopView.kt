/*
 * A custom ConstraintLayout that inflates its own layout, gives an anchor view a rounded coloured
 * background, and shows details of a trip order. Callers pass an order to refreshUI, which fills
 * the subtitle from the order's detail text and makes the customer-service icon open the service
 * center for the order's region.
 */
package com.alretia.grab.module.trip.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.alretia.grab.libcommon.utils.HtmlTextUtils
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.libbase.ext.findFragmentActivity
import com.alretia.libbase.ext.jumpToServiceCenter
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.ext.dp2px_f
import kotlinx.coroutines.launch
import trip.binding.ViewCancelTripTopBinding
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

class CancelTripTopView : ConstraintLayout {

    /**
     * The property initializer runs before the init block, so the bound views already exist when
     * init styles them.
     */
    private val binding = ViewCancelTripTopBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.anchorView.background = ShapeBuilder()
            .setCornerRadius(255, dp2px_f(4f))
            .setColor(res2Color(com.pridatro.lib.common.R.color.TW_005))
            .build()
    }


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    /**
     * A null detail text shows an empty subtitle, and a null region code is passed on as an empty
     * string.
     */
    fun refreshUI(orderInfo: TripOrderDetailInfo) {
        binding.ivCustomerService.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                val regionCode = orderInfo.regionCode
                toServiceCenter(regionCode ?: "")
            }
        })

        binding.tvCancelSubTitle.text =
            HtmlTextUtils.parseScopeColoredText(orderInfo.describeInfor?.detailTxt ?: "")
    }


    private fun toServiceCenter(regionCode: String) {
        // Does nothing if the context has no fragment activity; the activity's lifecycleScope
        // cancels the jump if that activity is destroyed.
        context.findFragmentActivity()?.lifecycleScope?.launch {
            jumpToServiceCenter(context, regionCode, res2String(R.string.service_center))
        }

    }
}
