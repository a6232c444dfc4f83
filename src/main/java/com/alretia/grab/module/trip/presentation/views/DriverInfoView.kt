/*
 * Shows the driver of a finished or cancelled order: round avatar, name, and one line with the
 * car's plate number, colour and model. refreshUI fills it from TripOrderDetailInfo and hides the
 * whole view when the order never had a driver (for example a booking cancelled while still
 * matching).
 */
package com.alretia.grab.module.trip.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.libbase.ext.loadCircle
import com.alretia.libbase.ext.visibleOrGone
import trip.binding.DriverInfoBinding

class DriverInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated layout directly to this view.
     */
    private val binding = DriverInfoBinding.inflate(LayoutInflater.from(context), this)

    fun refreshUI(orderInfo: TripOrderDetailInfo) {
        val driver = orderInfo.driver
        visibleOrGone(driver != null)
        if (driver == null) return
        binding.ivDriverAvatar.loadCircle(driver.picture_url)
        binding.tvDriverName.text = driver.name
        // Missing parts are left out, so "粤B12345 · 白色 丰田" or just "粤B12345".
        val car = orderInfo.vehicle
        val carDesc = listOf(car?.color.orEmpty(), car?.model.orEmpty())
            .filter { it.isNotEmpty() }
            .joinToString(" ")
        binding.tvCarInfo.text = listOf(car?.plate_number.orEmpty(), carDesc)
            .filter { it.isNotEmpty() }
            .joinToString(" · ")
    }
}
