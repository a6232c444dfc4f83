/*
 * Looks up hard-coded rear-display metrics for known devices by manufacturer and model. Both
 * lookups lowercase the inputs with Locale.US and compare them against the lowercase stored
 * entries.
 */
package app.device

import android.util.DisplayMetrics
import java.util.Locale

object DeviceMetricsRegistry {
    private val deviceList: List<DeviceInfo> = listOf(
        DeviceInfo(
            manufacturer = "google",
            model = "pixel fold",
            DisplayMetrics().apply {
                widthPixels = 1080
                heightPixels = 2092
                density = 2.625f
                densityDpi = 420
            }
        ),
    )

    internal fun getRearDisplayMetrics(manufacturer: String, model: String): DisplayMetrics? {
        // Matching ignores case only on the input side, so "Google" with "Pixel Fold" matches the
        // stored entry, and a device with no entry gives null.
        return deviceList.firstOrNull { it.manufacturer == manufacturer.lowercase(Locale.US) && it.model == model.lowercase(Locale.US) }
            ?.rearDisplayMetrics
    }

    internal fun hasDeviceMetrics(manufacturer: String, model: String): Boolean {
        return deviceList.any { it.manufacturer == manufacturer.lowercase(Locale.US) && it.model == model.lowercase(Locale.US) }
    }
}
