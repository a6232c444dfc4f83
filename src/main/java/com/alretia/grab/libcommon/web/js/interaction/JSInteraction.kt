/*
 * Bridges page JavaScript and the app. The page calls requestApp with a JSON JSRequest, which is
 * parsed inside the held coroutine scope and routed to a JSRequestHandler chosen by its type.
 * Replies go back through responseToJs, which evaluates appResponse in the held WebView. The
 * handler and interaction factories live in the companion and must be registered before any lookup
 * or creation.
 */
package com.alretia.grab.libcommon.web.js.interaction

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * H5与APP的交互类
 */
interface JSInteraction : CallJS {

    var webView: WebView?

    var scope: CoroutineScope?

    /**
     * 接收js请求
     * @param data JSRequest的json字符串
     */
    @JavascriptInterface
    fun requestApp(data: String) {
        LogUtil.d(TAG, "requestApp data: $data", saveToFile = true)
        // With a null scope, as after destroy, the request is dropped with no reply.
        scope?.launch {
            val jsRequest = try {
                Gson().fromJson(data, JSRequest::class.java)
            } catch (e: Exception) {
                LogUtil.e(TAG, e.stackTraceToString(), saveToFile = true)
                e.printStackTrace()
                null
            }
            // Here jsRequest is null, so the failure reply carries an empty type and no id.
            val request = jsRequest ?: return@launch responseToJs(
                JSResult.failure(
                    request = jsRequest,
                    msg = "无效的type，data=$data"
                )
            )
            val handler = findJSRequestHandler(type = request.type) ?: return@launch responseToJs(
                JSResult.failure(request, msg = "该类型(${request.type})暂不支持")
            )
            handler.handler(request = request, callJS = this@JSInteraction)
        }
    }

    /**
     * app请求回复给js
     * @param result 结果与请求中携带的type以及id对应
     */
    override fun responseToJs(result: JSResult) {
        val json = Gson().toJson(result)
        LogUtil.d(TAG, "responseToJs result: $json", saveToFile = true)
        // The JSON is inlined as an object literal argument, so the page must define a global
        // appResponse function.
        webView?.loadUrl("javascript:appResponse($json)")
    }

    /**
     * 释放对象
     */
    fun destroy() {
        scope = null
        webView = null
    }

    fun interface Factory {

        fun create(): JSInteraction
    }

    companion object {

        const val TAG = "JSInteraction"

        /**
         * Both are lateinit, so calling createJSInteraction or findJSRequestHandler before
         * registration throws UninitializedPropertyAccessException.
         */
        private lateinit var jsInteractionFactory: Factory
        private lateinit var factory: JSRequestHandler.Factory

        fun registerJSInteractionFactory(factory: Factory) {
            jsInteractionFactory = factory
        }

        fun registerJSRequestHandler(factory: JSRequestHandler.Factory) {
            this.factory = factory
        }

        fun createJSInteraction(): JSInteraction {
            return jsInteractionFactory.create()
        }

        fun findJSRequestHandler(type: String): JSRequestHandler? {
            return factory.createHandler(type)
        }

    }
}
