/*
 * Shows a single bold white label floating above a map marker, placed inside the optional
 * container. show records the marker and margin, clears every child of the container, adds the
 * label and defers placement until layout. updatePosition reads the marker's current screen point,
 * so it must be called again whenever the camera moves. With a null container the label is never
 * attached.
 */
package com.alretia.grab.module.trip.presentation.visual

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.pridatro.lib.common.R
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.Marker
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.res2Color

class MarkerInfoWindow(
    private val context: Context,
    private val map: HuaweiMap,
    private val container: FrameLayout? = null
) {

    private var currentMarker: Marker? = null
    private var infoMargin = 0

    // Marker 上方的信息文字
    private val infoView by lazy {
        TextView(context).apply {
            setPadding(dp2px(8f), dp2px(8f), dp2px(8f), dp2px(8f))
            textSize = 12f
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD

            // 圆角背景
            background = ShapeBuilder()
                .setColor(res2Color(R.color.TWCS_004))
                .setCornerRadius(255, dp2px_f(8f))
                .build()
        }
    }

    fun show(marker: Marker, label: String, infoMargin: Int) {
        this.infoMargin = infoMargin
        this.currentMarker = marker
        container?.removeAllViews()
        container?.addView(infoView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        infoView.text = label
        // Posting waits for layout, because width and height are zero before the view is measured
        // and placement would be off.
        infoView.post { updatePosition() }
    }

    fun updateText(text: String) {
        infoView.text = text
    }

    /**
     * 让信息视图跟随当前 Marker，居中显示在其上方 infoMargin 处
     */
    fun updatePosition() {
        val marker = currentMarker ?: return
        val projection = map.projection ?: return
        val screenLoc = projection.toScreenLocation(marker.position) ?: return

        // Example: a marker at screen y 500, a label height of 40 and a margin of 20 give y 440,
        // leaving the label's bottom 20 px above the marker point.
        val finalY = screenLoc.y - infoView.height - infoMargin
        infoView.y = finalY * 1.0f
        infoView.x = screenLoc.x - infoView.width / 2f
        infoView.bringToFront()
    }

    fun hide() {
        container?.removeAllViews()
        // With the marker cleared, later updatePosition calls return immediately.
        currentMarker = null
    }
}
