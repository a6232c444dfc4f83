/*
 * Network helpers for the HTTP layer and event tracking: the kind of the active connection as a
 * short label, and a proceed that turns any non-IO failure into an IOException, which OkHttp
 * reports to the caller instead of rethrowing on its dispatcher thread.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

object NetworkHelper {

    /**
     * "WIFI", "MOBILE", "ETHERNET", "OTHER", or "NONE" when no network is active.
     */
    fun getNetworkType(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "NONE"
        val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return "NONE") ?: return "NONE"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "OTHER"
        }
    }

    fun safeProceed(chain: Interceptor.Chain, request: Request): Response = try {
        chain.proceed(request)
    } catch (e: IOException) {
        throw e
    } catch (e: Exception) {
        throw IOException("${request.method} ${request.url} failed: ${e.message}", e)
    }
}
