/*
 * Finds the device's own IP address for event tracking: the first IPv4 address of an interface
 * that is up and not loopback, or "" when there is none.
 */
package app.util

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface

object NetworkAddressHelper {

    fun getDeviceIpAddress(context: Context): String = runCatching {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address }
            ?.hostAddress
    }.getOrNull() ?: ""
}
