/*
 * Exposes two methods to a WebView's JavaScript: one returns tracking properties as JSON, the
 * other decrypts a string. The scope and webView fields come from JSInteraction, and neither
 * method here reads them.
 */
package app.web.js

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import com.alretia.grab.libcommon.web.js.interaction.JSInteraction
import com.alretia.lib_network.eventtracker.EventPropertiesBuilder
import com.alretia.lib_network.eventtracker.data.EventLogRequest
import com.alretia.libbase.util.AesGcmCrypto
import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.CoroutineScope

class GrabWebJsInterface : JSInteraction {
    override var scope: CoroutineScope? = null
    override var webView: WebView? = null

    /**
     * Only methods carrying this annotation can be called from page script.
     */
    @JavascriptInterface
    fun getTrack(): String? {
        // Each call builds a fresh event from the properties built at call time.
        val eventLogRequest = EventLogRequest(
            "grabnew",
            "",
            1,
            properties = EventPropertiesBuilder.build(),
        )
        return Gson().toJson(eventLogRequest).apply {
            // The JSON is logged with force set, then returned unchanged by apply.
            LogUtil.d("GrabWebJSInterface", this, force = true)
        }
    }

    /**
     * 解密
     */
    @JavascriptInterface
    fun decrypt(msg: String?): String? =
        if (msg.isNullOrEmpty()) null else AesGcmCrypto.decrypt(msg)

}
