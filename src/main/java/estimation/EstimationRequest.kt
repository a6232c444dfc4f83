/*
 * Holds an icon size, defaulting to xxxhdpi, and the itineraries to estimate.
 */
package estimation

import com.alretia.grab.libcommon.bean.Itinerary

data class EstimationRequest(
    val icon_size: String = "xxxhdpi",//移动端图标尺寸
    val itineraries: MutableList<Itinerary>,
)
