/*
 * The app's WebView, built in code (H5PreloadManager warms the engine with one) or from layouts.
 * It starts with JavaScript and DOM storage on. onDestroy releases it: stops loading, blanks the
 * page, takes it out of its parent and destroys it.
 */
package com.alretia.grab.libcommon.web

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView

class GrabWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    fun onDestroy() {
        stopLoading()
        loadUrl("about:blank")
        (parent as? ViewGroup)?.removeView(this)
        removeAllViews()
        destroy()
    }
}
