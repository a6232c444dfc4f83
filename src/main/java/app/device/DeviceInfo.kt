/*
 * One known device of DeviceMetricsRegistry: its lowercase manufacturer and model and the metrics
 * of its rear display.
 */
package app.device

import android.util.DisplayMetrics

internal data class DeviceInfo(val manufacturer: String, val model: String, val rearDisplayMetrics: DisplayMetrics)
