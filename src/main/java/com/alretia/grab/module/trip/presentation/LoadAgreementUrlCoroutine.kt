/*
 * Loads the given url into the binding's WebView unchanged.
 */
package com.alretia.grab.module.trip.presentation

import trip.binding.RideInfoBinding

/** 在 WebView 中加载协议 URL */
internal fun loadAgreementUrl(
    dialogBinding: RideInfoBinding,
    url: String,
) {
    dialogBinding.webView.loadUrl(url)
}
