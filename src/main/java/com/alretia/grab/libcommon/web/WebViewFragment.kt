/*
 * Hosts a web page in a fragment: create packs the URL, an optional fixed title, a hide-title flag
 * and an extra script into the arguments, and onAfterViews sets up launchers, title bar, back
 * handling and the WebView before loading the URL. Page loads show and hide a loading overlay, and
 * each finished page gets scripts injected. Back presses walk the web history before finishing the
 * activity. When the page opens a file input, the WebView's callback is held in filePathCallback
 * while media permission is requested and a four-item dialog routes to the gallery, camera or
 * file-picker launcher. The result handlers then pass a Uri or null to that callback and clear it,
 * so each request is answered once.
 */
package com.alretia.grab.libcommon.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.alretia.grab.libcommon.utils.EvaluateJsUtils
import com.alretia.grab.libcommon.web.js.interaction.JSInteraction
import com.alretia.libbase.base.BaseFragment
import com.alretia.libbase.ext.visibleOrGone
import com.alretia.libbase.util.LogUtil
import app.contract.StartActivityForResultContract
import ui.binding.GrabWebFragmentBinding
import os.android.permission.PermissionManager
import os.android.permission.PermissionOwner
import v4.MediaPermissionStrategy
import kotlinx.coroutines.launch

class WebViewFragment : BaseFragment<GrabWebFragmentBinding>(), PermissionOwner {

    /**
     * The page's pending file-chooser answer; every path that consumes it calls onReceiveValue
     * once and then sets it to null.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private lateinit var filePickerLauncher: ActivityResultLauncher<Intent>

    private lateinit var galleryLauncher: ActivityResultLauncher<Intent>

    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>

    private val mediaPermissionStrategy by lazy { MediaPermissionStrategy() }

    private val jsInteraction by lazy { JSInteraction.createJSInteraction() }
    /**
     * Content Uri the camera was told to write to, kept because a camera result with EXTRA_OUTPUT
     * does not carry the image back in its intent.
     */
    private var cameraPhotoPath: Uri? = null

    // 权限管理器
    override val permission: PermissionManager =
        PermissionManager()


    // Registered once the fragment is attached: activity is null while it is constructed.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            permission.registerForActivityResult(it)
        }

    }

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = GrabWebFragmentBinding.inflate(inflater)

    override fun onAfterViews() {
        // Launchers come first because AndroidX only accepts registerForActivityResult before the
        // fragment is started, and the open methods use these lateinit fields. The WebView is
        // configured before loadUrl so its clients and bridge are in place for the first page.
        initLaunchers()
        setupTitleBar()
        setupBackHandler()
        setupWebView()
        loadUrl()
    }





    private fun loadUrl() {
        // A missing URL argument becomes an empty string rather than a null passed to loadUrl.
        val url = arguments?.getString(WEB_URL) ?: ""
        val binding = bindingOrNull
        if (binding != null) {
            binding.webView.loadUrl(url)
        } else {
            LogUtil.w(
                javaClass.simpleName,
                "withBinding: binding is null — Are you accessing it outside onCreateView/onDestroyView?"
            )
        }
    }


    private fun handleBack() {
        val binding = bindingOrNull
        if (binding != null) {
            with(binding) {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    // With no web history left, the whole host activity is finished, not just this
                    // fragment.
                    activity?.finish()
                }
            }
        } else {
            LogUtil.w(
                javaClass.simpleName,
                "withBinding: binding is null — Are you accessing it outside onCreateView/onDestroyView?"
            )
        }
    }

    private fun setupTitleBar() {
        val binding = bindingOrNull
        if (binding == null) {
            LogUtil.w(
                javaClass.simpleName,
                "withBinding: binding is null — Are you accessing it outside onCreateView/onDestroyView?"
            )
            return
        }
        with(binding) {
            val title = arguments?.getString(WEB_TITLE) ?: ""
            // Nullable because the arguments may be absent, so only an explicit true hides the
            // bar.
            val hideTitle = arguments?.getBoolean(HIDE_TITLE, false)
            if (hideTitle == true) {
                titleBar.visibleOrGone(false)
                // Returns from setupTitleBar itself, since with is inline, so the listener is
                // never attached when the bar is hidden.
                return
            }
            titleBar.visibleOrGone(true)
            titleBar.apply {
                setLineVisible(false)
                setTitle(title)
                setOnTitleBarListener(object : OnTitleBarListener {
                    override fun onLeftClick(bar: TitleBar?) {
                        handleBack()
                    }
                })
            }
        }
    }

    private fun setupBackHandler() {
        // Tied to this fragment's lifecycle, so the callback only handles back presses while the
        // fragment is started. Because it is created enabled, every back press goes through
        // handleBack.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBack()
                }
            })
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val binding = bindingOrNull
        if (binding == null) {
            LogUtil.w(
                javaClass.simpleName,
                "withBinding: binding is null — Are you accessing it outside onCreateView/onDestroyView?"
            )
            return
        }
        with(binding) {
            webView.settings.run {
                javaScriptEnabled = true
                // Keeps the default agent and appends a marker, e.g. "...Mobile Safari/537.36"
                // becomes "...Mobile Safari/537.36 app/android", which the page can detect.
                userAgentString = "$userAgentString app/android"
                LogUtil.d("GrabWebActivity", "userAgent: ${webView.settings.userAgentString}")
            }

            // 1️⃣ 绑定 WebView + Scope
            jsInteraction.webView = webView
            jsInteraction.scope = lifecycleScope

            // 2️⃣ 注册 JS Bridge
            webView.addJavascriptInterface(jsInteraction, "jsBridge")

            webView.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
                // 明确设置 WebViewClient 与 WebChromeClient
                webViewClient = createWebViewClient()
                webChromeClient = createWebChromeClient()

            }
        }
    }


    private fun createWebViewClient() = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Fires for every navigation, so the overlay reappears on each new page as well as the
            // first.
            showLoading()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            hideLoading()
            val binding = bindingOrNull
            if (binding != null) {
                with(binding) {
                    // Runs after every finished page, not just the first: the common script
                    // always, then the caller's script only when it is non-null and non-empty.
                    EvaluateJsUtils.injectServiceCenterJs(webView)
                    arguments?.getString(JS_SCRIPT)?.takeIf { it.isNotEmpty() }?.let {
                        EvaluateJsUtils.injectJs(webView, it)
                    }
                }
            } else {
                LogUtil.w(
                    this@WebViewFragment.javaClass.simpleName,
                    "withBinding: binding is null — Are you accessing it outside onCreateView/onDestroyView?"
                )
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // The request-based onReceivedError is also reported for subresources, so any failed
            // resource hides the overlay here.
            hideLoading()
        }


    }

    private fun createWebChromeClient() = object : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            if (arguments?.getBoolean(HIDE_TITLE, false) == true) return
            val binding = bindingOrNull
            if (binding != null) {
                with(binding) {
                    val webTitle = arguments?.getString(WEB_TITLE) ?: ""
                    // A title passed in the arguments always wins; the page's own title is used
                    // only when it is missing or empty, e.g. webTitle null and page title "Help"
                    // shows "Help".
                    titleBar.setTitle(webTitle.ifEmpty { title })
                }
            } else {
                LogUtil.w(
                    this@WebViewFragment.javaClass.simpleName,
                    "withBinding: binding is null — Are you accessing it outside onCreateView/onDestroyView?"
                )
            }
        }

        override fun onShowFileChooser(
            webView: WebView?,
            callback: ValueCallback<Array<Uri>>?,
            params: FileChooserParams?
        ): Boolean {
            // An earlier, still-unanswered request is closed with null before the new callback
            // replaces it, so each callback is answered once.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = callback

            // 此时才去申请权限
            handleMediaPermission()
            // Returning true tells the WebView this fragment will answer the callback itself,
            // after the permission request and dialog.
            return true
        }
    }

    private fun showLoading() {
        val binding = bindingOrNull
        if (binding != null) {
            binding.clLoadView.visibleOrGone(true)
        } else {
            LogUtil.w(
                javaClass.simpleName,
                "withBinding: binding is null — Are you accessing it outside onCreateView/onDestroyView?"
            )
        }
    }

    private fun hideLoading() {
        val binding = bindingOrNull
        if (binding != null) {
            binding.clLoadView.visibleOrGone(false)
        } else {
            LogUtil.w(
                javaClass.simpleName,
                "withBinding: binding is null — Are you accessing it outside onCreateView/onDestroyView?"
            )
        }
    }

    override fun onDestroyView() {

        // Any chooser still waiting is answered with null before the WebView goes away, so the
        // page is not left waiting.
        cancelFileSelection()
        jsInteraction.destroy()
        bindingOrNull?.webView?.onDestroy()
        filePathCallback = null
        super.onDestroyView()

    }

    companion object {
        /** The launchers' result handlers (ActivityResultListener 0, 1, 2): answer the page's file chooser. */
        @JvmStatic
        fun onGalleryResult(fragment: WebViewFragment, result: ActivityResult) {
            // The result code is not checked: a cancelled pick usually has no data, so the page
            // receives null instead of an array.
            val uri = result.data?.data

            fragment.filePathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
            fragment.filePathCallback = null
        }

        @JvmStatic
        fun onFilePickerResult(fragment: WebViewFragment, result: ActivityResult) = onGalleryResult(fragment, result)

        @JvmStatic
        fun onCameraResult(fragment: WebViewFragment, result: ActivityResult) {
            // The stored Uri is only reported on RESULT_OK; any other result, or no stored Uri,
            // sends null.
            fragment.filePathCallback?.onReceiveValue(
                fragment.cameraPhotoPath?.takeIf { result.resultCode == Activity.RESULT_OK }?.let { arrayOf(it) }
            )
            fragment.filePathCallback = null
        }

        /** The chooser's items (DialogClickListener 1): gallery, camera, file, or cancel. */
        @JvmStatic
        fun onChooserItemClicked(fragment: WebViewFragment, dialog: DialogInterface, which: Int) {
            // Indexes follow the order of the options array in showFileChooserDialog; index 3
            // ("取消") and any other value cancel the request.
            when (which) {
                0 -> fragment.openGallery()
                1 -> fragment.openCamera()
                2 -> fragment.openFilePicker()
                else -> fragment.cancelFileSelection()
            }
        }

        /** The chooser's cancel (DialogCancelListener 1): the page gets no file. */
        @JvmStatic
        fun onChooserDismissed(fragment: WebViewFragment, dialog: DialogInterface) = fragment.cancelFileSelection()


        const val WEB_TITLE = "webTitle"
        const val JS_SCRIPT = "jsScript"

        const val WEB_URL = "webUrl"
        const val HIDE_TITLE = "hideTitle"
        /**
         * Null title or script arguments are stored as null, so getString later returns null and
         * the readers fall back to "" or skip the script.
         */
        fun create(
            webUrl: String,
            hideTitle: Boolean = false,
            webTitle: String? = null,
            jsScript: String? = null,
        ) = WebViewFragment()
            .apply {
                arguments = Bundle().apply {
                    putString(WEB_URL, webUrl)
                    putString(WEB_TITLE, webTitle)
                    putString(JS_SCRIPT, jsScript)
                    putBoolean(HIDE_TITLE, hideTitle)
                }
            }
    }

    /******************************
     * 初始化 ActivityResult Launcher
     ******************************/
    private fun initLaunchers() {
        // All three launchers use the same contract; only the action number passed to
        // resultListener differs, 0 for gallery, 1 for file picker and 2 for camera.
        galleryLauncher = registerForActivityResult(StartActivityForResultContract(), resultListener(0))

        filePickerLauncher = registerForActivityResult(StartActivityForResultContract(), resultListener(1))

        cameraLauncher = registerForActivityResult(StartActivityForResultContract(), resultListener(2))
    }

    /** ActivityResultListener implements the raw callback type; its handlers take an ActivityResult. */
    @Suppress("UNCHECKED_CAST")
    private fun resultListener(action: Int) = ActivityResultListener(this, action) as ActivityResultCallback<ActivityResult>


    /******************************
     * 弹出文件选择菜单，统一调度所有操作
     ******************************/
    private fun showFileChooserDialog() {
        val context = activity ?: return

        // The order of these options must match the indexes handled in onChooserItemClicked.
        val options = arrayOf<CharSequence>(
            "从相册选择",
            "拍照",
            "选择文件",
            "取消"
        )

        AlertDialog.Builder(context)
            .setTitle("选择上传方式")
            .setItems(options, DialogClickListener(this, 1))
            .setOnCancelListener(DialogCancelListener(this, 1))
            .show()
    }

    /**
     * 处理文件选择取消逻辑
     */
    private fun cancelFileSelection() {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
    }

    /******************************
     * 1️⃣ 从相册选图
     ******************************/
    private fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK).apply { type = "image/*" }
        // ACTION_PICK with an image type limits the choice to images, and a single Uri comes back
        // in the result data.
        galleryLauncher.launch(intent)
    }


    /******************************
     * 2️⃣ 拍照上传
     ******************************/
    private fun openCamera() {
        val context = activity ?: return

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val photoFile = createImageFile()

        // The authority must match a FileProvider declared for packageName + ".fileprovider", or
        // getUriForFile throws. A content Uri lets the camera app write into the app's own
        // directory.
        val photoUri = FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            photoFile
        )

        // Recorded before launching so onCameraResult can report where the photo was written.
        cameraPhotoPath = photoUri

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        cameraLauncher.launch(intent)
    }

    /**
     * 创建用于存储拍照图片的临时文件
     * 在 App 私有目录创建，即不需要存储权限才能保存也不需要申请存储权限
     * @return 图片文件对象
     */
    private fun createImageFile(): java.io.File {
        val timeStamp = java.text.SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            java.util.Locale.getDefault()
        ).format(java.util.Date())

        // With timeStamp in yyyyMMdd_HHmmss form this gives a prefix like JPEG_<date>_<time>_.
        // createTempFile then adds random digits and ".jpg", so two photos taken in the same
        // second still get distinct files.
        val imageFileName = "JPEG_${timeStamp}_"

        // getExternalFilesDir may return null; createTempFile then falls back to the system temp
        // directory.
        val storageDir =
            activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        return java.io.File.createTempFile(
            imageFileName,
            ".jpg",
            storageDir
        )
    }

    /*****************************
     * 3️⃣ 选择文件
     ******************************/
    private fun openFilePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }
        filePickerLauncher.launch(Intent.createChooser(intent, "选择文件"))
    }


    /******************************
     * 权限申请
     ******************************/
    private fun handleMediaPermission() {
        val context = activity ?: return

        // request suspends until the user answers, so the dialog opens only after permission is
        // granted; a refusal answers the page with null.
        lifecycleScope.launch {
            val granted = mediaPermissionStrategy.request(context, permission)
            if (granted) showFileChooserDialog() else cancelFileSelection()
        }
    }
}
