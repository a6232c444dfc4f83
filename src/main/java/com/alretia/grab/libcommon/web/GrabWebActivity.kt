/*
 * Shows one web page under a title bar: the route "/grab/web" (FAQ, customer service, terms,
 * banners) or navTo. ARouter fills webUrl, webTitle and jsScript. The WebView runs JavaScript with
 * " app/android" added to its user agent and carries the jsBridge interface. The title is webTitle
 * when given, else the page's own. After each finished load the empty placeholder and the loading
 * dialog go away and the service-centre style plus jsScript (when given) are injected. A file
 * input opens a chooser (gallery, file, cancel) whose pick, or null, goes back to the page. Back
 * walks the WebView history before it closes the screen.
 */
package com.alretia.grab.libcommon.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.pridatro.lib.common.R
import com.alretia.grab.libcommon.utils.EvaluateJsUtils
import com.alretia.grab.libcommon.web.js.interaction.JSInteraction
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import kotlin.jvm.JvmField
import ui.binding.GrabWebActivityBinding

@Route(path = "/grab/web")
class GrabWebActivity : BaseActivity<GrabWebActivityBinding>() {

    @Autowired(name = "webUrl")
    @JvmField
    var webUrl: String? = null

    @Autowired(name = "webTitle")
    @JvmField
    var webTitle: String? = null

    /** 页面加载完成后注入的脚本 */
    @Autowired(name = "jsScript")
    @JvmField
    var jsScript: String? = null

    private val jsInteraction by lazy { JSInteraction.createJSInteraction() }

    /** The page's pending file input; answered exactly once, with the pick or null. */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private val fileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        answerFileChooser(it.data?.data)
    }

    override fun onBeforeViews() {
        super.onBeforeViews()
        ARouter.getInstance().inject(this)
        isFitsSystemWindows = false
    }

    override fun inflateViewBinding(inflater: LayoutInflater): GrabWebActivityBinding =
        GrabWebActivityBinding.inflate(inflater)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onAfterViews() {
        binding.titleBar.setLineVisible(false)
            .setTitle(webTitle.orEmpty())
            .setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar?) {
                    if (canBack()) finish() else onBackBlocked()
                }
            })
        with(binding.webView) {
            settings.javaScriptEnabled = true
            settings.userAgentString = "${settings.userAgentString} app/android"
            jsInteraction.webView = this
            jsInteraction.scope = lifecycleScope
            addJavascriptInterface(jsInteraction, "jsBridge")
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    showLoading()
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    binding.clEmpty.visibility = View.GONE
                    hideLoading()
                    EvaluateJsUtils.injectServiceCenterJs(binding.webView)
                    jsScript?.takeIf { it.isNotEmpty() }?.let { EvaluateJsUtils.injectJs(binding.webView, it) }
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    hideLoading()
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    if (webTitle.isNullOrEmpty() && !title.isNullOrEmpty()) {
                        binding.titleBar.setTitle(title)
                    }
                }

                override fun onShowFileChooser(
                    webView: WebView?,
                    callback: ValueCallback<Array<Uri>>?,
                    params: FileChooserParams?
                ): Boolean {
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = callback
                    showFileChooser()
                    return true
                }
            }
            loadUrl(webUrl.orEmpty())
        }
    }

    /** Back goes one page back in the WebView while it can, and closes the screen after that. */
    override fun canBack(): Boolean = !binding.webView.canGoBack()

    override fun onBackBlocked() {
        binding.webView.goBack()
    }

    private fun showFileChooser() {
        AlertDialog.Builder(this)
            .setTitle(R.string.web_chooser_title)
            .setItems(R.array.web_chooser_options, DialogClickListener(this, 0))
            .setOnCancelListener(DialogCancelListener(this, 0))
            .show()
    }

    private fun answerFileChooser(uri: Uri?) {
        filePathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
        filePathCallback = null
    }

    override fun onDestroy() {
        answerFileChooser(null)
        jsInteraction.destroy()
        super.onDestroy()
        binding.webView.onDestroy()
    }

    companion object {
        fun navTo(activity: Activity, webUrl: String) {
            RouterManager.navigate(activity, "/grab/web", mapOf("webUrl" to webUrl))
        }

        /** 0 opens the gallery, 1 the file picker; any other item answers the page with null. */
        @JvmStatic
        fun onChooserOptionSelected(activity: GrabWebActivity, dialog: DialogInterface, which: Int) {
            when (which) {
                0 -> activity.fileLauncher.launch(Intent(Intent.ACTION_PICK).setType("image/*"))
                1 -> activity.fileLauncher.launch(
                    Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
                )
                else -> activity.answerFileChooser(null)
            }
            dialog.dismiss()
        }

        @JvmStatic
        fun onChooserCancelled(activity: GrabWebActivity, dialog: DialogInterface) {
            activity.answerFileChooser(null)
        }
    }
}
