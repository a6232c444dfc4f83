/*
 * Answers connectivity questions through the system ConnectivityManager and the deprecated
 * NetworkInfo API, which is why the methods suppress deprecation warnings. isAvailable looks only
 * at the active network, while isMobile and isWifi scan every network and report whether any
 * network of that type is connected.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import os.android.OsAndroidComponent

/**
 * 网络状态检测器，需要在AndroidManifest.xml中申请权限：android.permission.ACCESS_NETWORK_STATE
 */
object NetworkStateChecker {
    /**
     * This is a getter, so the service is fetched from the application context on every call
     * rather than cached.
     */
    private val connectivityManager get() = OsAndroidComponent.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * 检测是否有可用的网络
     *
     * @return 当前有已连接的网络时返回true，否则返回false
     */
    @Suppress("DEPRECATION")
    fun isAvailable(): Boolean {
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    @Suppress("DEPRECATION")

    /**
     * 检测网络是否是手机流量
     *
     * @return true if mobile, otherwise false
     */
    fun isMobile(): Boolean {
        val networks = connectivityManager.allNetworks
        var mobile = false
        networks.forEach { network ->
            val networkInfo = connectivityManager.getNetworkInfo(network)
            if (networkInfo?.type == ConnectivityManager.TYPE_MOBILE) {
                // OR-ing keeps the result true once any matching network is connected. A null info
                // fails the type check and is skipped.
                mobile = mobile or networkInfo.isConnected
            }
        }
        return mobile
    }

    @Suppress("DEPRECATION")

    /**
     * 检测网络是否是wifi
     *
     * @return true if wifi, otherwise false
     */
    fun isWifi(): Boolean {
        val networks = connectivityManager.allNetworks
        var wifi = false
        networks.forEach { network ->
            val networkInfo = connectivityManager.getNetworkInfo(network)
            if (networkInfo?.type == ConnectivityManager.TYPE_WIFI) {
                wifi = wifi or networkInfo.isConnected
            }
        }
        return wifi
    }
}
