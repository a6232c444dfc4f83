/*
 * Builds and shows a green bubble marker on the map whose label combines a distance and a
 * remaining-minutes text, or removes it when neither value is positive. show formats both parts
 * into one title. It then passes addOrUpdateMarker either the cached drawable with the new title
 * or, on the first call, a fresh BubbleMarkerDrawable that is kept for reuse.
 */
package com.alretia.grab.module.trip.presentation.visual

import android.graphics.Color
import android.text.Layout
import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.libcommon.utils.TimeUtils
import com.alretia.libbase.ext.safeInt

class DistanceMarkerPresenter {
    private var distanceMarkerDrawable: BubbleMarkerDrawable? = null

    private val bubbleColor = Color.parseColor("#00B14F")

    /**
     * Template text style that each show copies with the current title, so the template's own
     * empty text is never drawn.
     */
    private val distanceTextConfig by lazy {
        BubbleMarkerDrawable.TextConfig(
            content = "",
            maxWidth = 117,
            textColor = Color.WHITE,
            maxLine = 2,
            alignment = Layout.Alignment.ALIGN_CENTER
        )
    }

    fun remove(manager: VisualElementManager) {
        manager.removeMarker(VisualMarkers.DistanceMarker.id)

    }
    fun show(
        manager: VisualElementManager?,
        completionRate: Int,
        remainingTime: Int,
        anchor: LatLng
    ) {
        val manager = manager ?: return
        val remainTimeStr = TimeUtils.secondToMinute(remainingTime.safeInt())
        // Integer division runs first and drops the last digit, and only then does the value
        // become a decimal: 12345 gives 1234, then 12.34.
        val completionRateNew = (completionRate / 10 / 100.0)

        // With nothing positive to show, the marker is taken off instead of drawing an empty
        // bubble.
        if (completionRateNew <= 0 && remainingTime <= 0) {
            remove(manager)
            return
        }

        val markerTitle = buildString {
            if (completionRateNew > 0.0) {
                append(completionRateNew).append("公里")
            }
            if (completionRateNew > 0.0 && remainingTime > 0) {
                append(" | ")
            }
            if (remainingTime > 0) {
                append("${remainTimeStr}分钟")
            }
        }

        manager.addOrUpdateMarker(
            id = VisualMarkers.DistanceMarker.id,
            position = anchor,
            icon = VisualMarkers.DistanceMarker.iconResId,
            zIndex = VisualMarkers.DistanceMarker.zIndex,
            drawable = distanceMarkerDrawable?.apply {
                updateTitle(
                    distanceTextConfig.copy(content = markerTitle)
                )
            } ?: BubbleMarkerDrawable(
                context = manager.context,
                bottomImage = null,
                title = distanceTextConfig.copy(content = markerTitle),
                bubbleColor = bubbleColor
            ).also { marker ->
                distanceMarkerDrawable = marker
            }
        )
    }
}
