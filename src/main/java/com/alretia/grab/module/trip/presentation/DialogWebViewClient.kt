/*
 * Web view client for the ride-info dialog that keeps link navigation on the host of the page
 * already shown.
 */
package com.alretia.grab.module.trip.presentation

import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alretia.libbase.util.LogUtil
import trip.binding.RideInfoBinding

internal class DialogWebViewClient(
    private val dialogBinding: RideInfoBinding,
) : WebViewClient() {
    /**
     * Returning true cancels the load. A link to a different host is logged and blocked unless it
     * contains the transport terms path. If the web view has no URL yet, publicHost is null, so
     * any link that has a host is blocked.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val urlHost = Uri.parse(url).host
        val publicHost = dialogBinding.webView.url?.let { Uri.parse(it).host }
        if (urlHost != publicHost && !url.contains("terms-policies/transport-delivery-logistics")) {
            LogUtil.d("WebView", "intercept url ===: $url", writeFile = true)
            return true
        }
        return false
    }
}
