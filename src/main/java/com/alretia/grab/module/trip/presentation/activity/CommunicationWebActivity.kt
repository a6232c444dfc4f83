/*
 * Hosts a web chat page in a WebView and hands it an access token through the page's localStorage.
 * loadPage reads the token, refreshes it once if it is empty, stores it in chatAuthCode and loads
 * the chat URL for the order. evaluateJs writes chatAuthCode into the page, but only when the
 * page's scheme, host and port match driverChatUrl. It runs after each page finish and again when
 * the page's script calls onDomContentLoaded through GrabJsInterface. Load errors and HTTP 401
 * replies swap the WebView for the error layout. A 401 and the retry button both refresh the token
 * and reload.
 */
package com.alretia.grab.module.trip.presentation.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import trip.binding.CommunicationWebBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.module.trip.presentation.viewmodel.TripMessageViewModel
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.db.AppDatabase
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import grab.user.data.token.TokenProviderRegistry
import grab.user.data.token.TokenType
import kotlin.jvm.JvmField
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

/**
 * 沟通 H5
 */
@SuppressLint("SetJavaScriptEnabled")
@Route(path = "/trip/communication")
class CommunicationWebActivity  : BaseActivity<CommunicationWebBinding>() {
    companion object {
        const val TAG = "CommunicationWebActivity"
        const val GRAB_INTERFACE_NAME = "grabParams" // JavaScript interface name
        const val PARTNER_TYPE = "huawei"
    }

    /**
     * ARouter.inject in onBeforeViews fills both route fields before onAfterViews calls loadPage,
     * which reads them.
     */
    @JvmField
    @Autowired(name = "driverChatUrl")
    var driverChatUrl: String? = null
    @JvmField
    @Autowired(name = "externalOrderId")
    var externalOrderId: String? = null
    private val viewModel by viewModels<TripMessageViewModel>()
    /**
     * Written only by loadPage, without any "Bearer " prefix, and read by evaluateJs. It stays
     * empty until the first loadPage coroutine has run.
     */
    var chatAuthCode = ""

    override fun onBeforeViews() {
        super.onBeforeViews()
        ARouter.getInstance().inject(this)
        isFitsSystemWindows = false
    }

    override fun onAfterViews() {
        //处理物理返回和手势返回
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { handleBack() }
        })
        // 设置WebView相关配置
        binding.webView.webChromeClient = object : WebChromeClient() {
            // 在这里可以处理JS弹窗等事件
        }
        binding.webView.webViewClient = object : WebViewClient() {
            // Stops overlapping runs of the configured script. After an injection, delay(2000)
            // keeps the job active, so a second onPageFinished 500 ms later returns at the
            // isActive check. When the script is empty, the job ends at once and gives no such
            // guard.
            private var jobJs: Job? = null
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoading()
                // The token goes in on every page finish, whether or not the config switch below
                // is on.
                evaluateJs()
                if (jobJs?.isActive == true) return
                jobJs = lifecycleScope.launch {
                    val config = AppDatabase.getDatabase(this@CommunicationWebActivity)
                        .commonConfigDao().getLatestConfig()
                    // Only a status of exactly 1 enables the script. A missing config row or a
                    // missing nested object compares as null and skips it.
                    if (config?.driver_message_translation?.click_driver_translation_js_status != 1) {
                        LogUtil.d(TAG, "onPageFinished 开关关闭 不注入js", saveToFile = true)
                        return@launch
                    }
                    val js = config?.driver_message_translation?.click_driver_translation_js.orEmpty()
                    LogUtil.d(TAG, "onPageFinished 注入js: $js", saveToFile = true)
                    if (js.isNotEmpty()) {
                        binding.webView.evaluateJavascript(js, null)
                        delay(2000)
                    }
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showLoading()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // 处理 WebView 加载错误
                LogUtil.d(
                    TAG,
                    "onReceivedError error:${error?.errorCode} errorDescription:${error?.description}",
                    saveToFile = true
                )
                // Failed sub-resources such as images are only logged, so the page stays visible.
                if (request?.isForMainFrame == true) {
                    //只处理主页面错误
                    binding.webView.visibility = View.GONE
                    binding.clError.visibility = View.VISIBLE
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                LogUtil.d(TAG, "onReceivedHttpError statusCode${errorResponse?.statusCode}", saveToFile = true)
                // This reacts to a 401 from any request, not only the main frame. If refreshToken
                // returns false, the error layout stays up and the retry button is the way back.
                if (errorResponse?.statusCode == 401) {
                    binding.webView.visibility = View.GONE
                    binding.clError.visibility = View.VISIBLE
                    //重新拉去token加载
                    lifecycleScope.launch {
                        val provider = TokenProviderRegistry.get(TokenType.GRAB)
                        if (provider.refreshToken()) {
                            loadPage()
                        }
                    }
                }
            }
        }

        // 注入JavaScript接口
        binding.webView.addJavascriptInterface(GrabJsInterface(this), GRAB_INTERFACE_NAME)
        // Every load goes to the network, so a cached page cannot run with an outdated token.
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webView.isFocusable = true // 确保 WebView 可以获得焦点
        binding.webView.isFocusableInTouchMode = true // 确保 WebView 可以获得触摸模式焦点
        binding.webView.requestFocus() // 请求 WebView 获得焦点
        loadPage()
        // Runs once per activity creation, and only when an order id was passed.
        externalOrderId?.let { viewModel.clearMsg(it) }
        binding.ivBack.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                handleBack()
            }
        })
        // Refreshes before reloading. If refreshToken returns false, nothing changes and the error
        // layout stays shown.
        binding.tvRetry.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                //重新拉去token加载
                lifecycleScope.launch {
                    val provider = TokenProviderRegistry.get(TokenType.GRAB)
                    if (provider.refreshToken()) {
                        loadPage()
                    }
                }
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        binding.webView.onDestroy()
    }

    override fun inflateViewBinding(inflater: LayoutInflater): CommunicationWebBinding {
        return CommunicationWebBinding.inflate(inflater)
    }

    class GrabJsInterface(private val activity: Activity) {
        @JavascriptInterface
        fun onDomContentLoaded() {
            LogUtil.d(TAG, "JavascriptInterface onDomContentLoaded", saveToFile = true)
            //dom加载完后，先注入grab
            activity.runOnUiThread(CommunicationRunnable(this, 0))
        }
        @JavascriptInterface
        fun handleGoBack() : String {
            // This method will be called from JavaScript
            activity.runOnUiThread(CommunicationRunnable(this, 1))
            // The string goes back to the page's script at once, while the finish happens later on
            // the UI thread.
            return "Back action executed in Android"
        }

        /** What CommunicationRunnable runs on the UI thread: action 0 the token injection, any other the back. */
        companion object {
            @JvmStatic
            fun runDomContentLoaded(target: GrabJsInterface) {
                val activity = target.activity
                // The token is injected only when the interface was built with this activity. Any
                // other Activity is ignored.
                if (activity is CommunicationWebActivity) {
                    activity.evaluateJs()
                }
            }

            @JvmStatic
            fun runHandleGoBack(target: GrabJsInterface) {
                // Unlike handleBack, this closes the screen even when the WebView has history to
                // go back to.
                target.activity.finish() // Finish the current activity to go back
            }
        }
    }

    private fun handleBack() {
        // 处理 WebView 的返回导航
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            // 如果 WebView 无法后退，则退出 Activity
            finish()
        }
    }

    /**
     * Compares the origin only, so path and query are ignored. Uri.getPort gives -1 when no port
     * is written, so an explicit 443 on one side and none on the other compares 443 with -1 and
     * returns false. A null URL, a null driverChatUrl or a page without a host also gives false.
     */
    private fun isChatOrigin(url: String?): Boolean {
        val page = Uri.parse(url ?: return false)
        val chat = Uri.parse(driverChatUrl ?: return false)
        return page.host != null && page.scheme == chat.scheme &&
            page.host == chat.host && page.port == chat.port
    }

    private fun evaluateJs() {
        LogUtil.d(TAG, "evaluateJs", saveToFile = true)
        // This keeps the token out of pages from other origins after the user navigates away.
        if (!isChatOrigin(binding.webView.url)) return
        //注入token
        binding.webView.evaluateJavascript(
            """localStorage.setItem('authToken', ${JSONObject.quote(chatAuthCode)});"""
        ) { result ->
            LogUtil.d(TAG, "evaluateJavascript result===${result}", saveToFile = true)
        }
    }

    /**
     * 加载页面
     */
    private fun loadPage() {
        // The coroutine runs in lifecycleScope, so the token calls are cancelled if the activity
        // is destroyed.
        lifecycleScope.launch {
            binding.webView.visibility = View.VISIBLE
            binding.clError.visibility = View.GONE
            // A null token is treated as empty, which starts the single refresh attempt below.
            chatAuthCode = TokenProviderRegistry.get(TokenType.GRAB).getToken() ?: ""
            if (chatAuthCode.isEmpty()) {
                showLoading()
                val provider = TokenProviderRegistry.get(TokenType.GRAB)
                if (provider.refreshToken()) {
                    chatAuthCode =
                        TokenProviderRegistry.get(TokenType.GRAB).getToken() ?: ""
                }
                hideLoading()
            }
            // Still empty after the refresh attempt, so the page is not loaded and the user only
            // sees the toast.
            if (chatAuthCode.isEmpty()) {
                ToastHelper.showShort("抱歉，打开聊天页面失败")
                LogUtil.d(
                    TAG,
                    "抱歉，打开聊天页面失败",
                    saveToFile = true
                )
            } else {
                // Example: "Bearer abc " becomes "abc", and a token without the prefix is only
                // trimmed.
                chatAuthCode = chatAuthCode.removePrefix("Bearer ").trim()
                // 准备 URL
                val url =
                    "$driverChatUrl?bookingCode=$externalOrderId&partnerType=$PARTNER_TYPE"
                LogUtil.d(TAG, "url===$url", saveToFile = true)
                // Only the token's length is logged, so the token itself does not reach the log
                // file.
                LogUtil.d(TAG, "chatAuthCode length===${chatAuthCode.length}", saveToFile = true)
                binding.webView.loadUrl(url)
            }
        }
    }


}
