/*
 * Describes one map element by id, icon, z-order and info window margin.
 */
package com.alretia.grab.module.trip.presentation.visual

import android.graphics.BitmapFactory
import androidx.annotation.DrawableRes
import com.alretia.libbase.ext.getRes

data class VisualElementConfig(
    val id: String,
    @DrawableRes val iconResId: Int = 0,
    val infoWindowMargin: Int = 12,
    val zIndex: Float,
) {
    fun markerTopOffset(): Int {
        // Decodes only the icon's bounds and no pixels, so the height is read cheaply: a 48-pixel
        // icon with the default margin gives 48 + 12 = 60.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeResource(getRes(), iconResId, options)
        return options.outHeight + infoWindowMargin
    }
}
