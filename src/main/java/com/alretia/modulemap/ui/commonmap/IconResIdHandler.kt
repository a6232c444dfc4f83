/*
 * Shows the given drawable resource on the trip point tip's location icon, then logs whether it is
 * the end-location icon.
 */
package com.alretia.modulemap.ui.commonmap

import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.R

class IconResIdHandler(private val fragment: CommonMapFragment) : (Int) -> Unit {
    override fun invoke(iconResId: Int) {
        fragment.binding.layoutTripPointInfoTip.ivLocation.setImageResource(iconResId)
        LogUtil.d(
                "CommonMapFragment",
                "viewModel.iconResId.observe\$ it${iconResId == R.mipmap.ic_location_end}"
        )
    }
}
