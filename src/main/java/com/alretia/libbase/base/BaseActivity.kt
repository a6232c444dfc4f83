/*
 * Locks every subclass screen to portrait, inflates a subclass-supplied view binding and runs
 * setup in a fixed order inside onCreate: orientation, route logging, onBeforeViews, window inset
 * setup, binding inflation, loading dialog creation, onAfterViews, then the back interceptor.
 * Every back gesture goes through canBack, which either finishes the activity or calls
 * onBackBlocked. Two progress UIs are offered: a modal loading dialog driven by observeState, and
 * a tip loader created on first use. onDestroy releases the permission manager, the tip loader and
 * the back callback.
 */
package com.alretia.libbase.base

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.LiveData
import androidx.viewbinding.ViewBinding
import app.loading.LoadingDialog
import com.alretia.libbase.arouter.RouteTracker
import com.alretia.libbase.data.ResultState
import com.alretia.libbase.dialog.LoadingHandler
import com.alretia.libbase.util.LogUtil
import loading.TipLoadingHandler
import os.android.permission.PermissionManager
import os.android.permission.PermissionOwner

abstract class BaseActivity<Binding : ViewBinding> : AppCompatActivity(), LoadingHandler, PermissionOwner {
    /**
     * Assigned in onCreate only after onBeforeViews has run, so reading it in onBeforeViews throws
     * because the lateinit property is not yet initialized.
     */
    lateinit var binding: Binding
    /**
     * Null until onCreate builds it, so showLoading and hideLoading do nothing before then.
     */
    private var loadingDialog: LoadingDialog? = null
    private var legacyCallback: OnBackPressedCallback? = null
    private var backInvokedCallback: OnBackInvokedCallback? = null
    /**
     * Created on first use, which includes the dismissTipLoading call in onDestroy if no tip was
     * ever shown.
     */
    private val tipLoadingHandler by lazy { TipLoadingHandler(this) }

    /**
     * Holds the bundle passed to onCreate, which is null on a fresh start, so subclasses can read
     * it later.
     */
    var localSavedInstanceState: Bundle? = null

    /**
     * Read once in onCreate after onBeforeViews, so a change only takes effect if made in
     * onBeforeViews or earlier.
     */
    var isFitsSystemWindows = true

    /**
     * 是否为底部系统栏留出内边距
     */
    open val avoidBottomNavigationBar: Boolean = true


    /**
     * Registration happens while the activity is constructed, so it comes before onCreate; the
     * manager is released in onDestroy.
     */
    override val permission: PermissionManager = PermissionManager().also {
        it.registerForActivityResult(this)
    }
    private var isAllPermissionGranted: Boolean = false
    /**
     * Checked on every back gesture; returning false keeps the screen open and calls onBackBlocked
     * instead.
     */
    open fun canBack(): Boolean = true

    open fun onBackBlocked() {}
    /**
     * Stays true until the first onPause, so only the first onResume sees it as true.
     */
    var isFirstResume = true
        private set
    /**
     * Read when the dialog is built in onCreate, so set it in onBeforeViews or earlier; later
     * changes never reach the existing dialog.
     */
    var isLoadingCanCancel = false

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the window starts out in portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        RouteTracker.tryLogArrival(this)
        this.localSavedInstanceState = savedInstanceState
        onBeforeViews()
        // Must run after onBeforeViews so that a subclass can still change isFitsSystemWindows
        // there.
        setDecorFitsSystemWindows()
        val inflater = LayoutInflater.from(this)
        binding = inflateViewBinding(inflater)
        setContentView(binding.root)
        initLoadingDialog()
        onAfterViews()
        attachBackInterceptor()
    }

    /**
     * 挂载返回拦截；API 33 起使用新的返回分发器，否则回退到旧分发器。
     */
    private fun attachBackInterceptor() {
        // From API 33 the platform dispatcher is used. Both branches call finish directly instead
        // of falling back to the default back behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backInvokedCallback = OnBackInvokedCallback {
                if (canBack()) {
                    LogUtil.d("BaseActivity", "handleOnBackPressed canBack:true ${javaClass.simpleName}")
                    finish()
                } else {
                    LogUtil.d("BaseActivity", "handleOnBackPressed canBack:false ${javaClass.simpleName}")
                    onBackBlocked()
                }
            }
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                backInvokedCallback!!
            )
        } else {
            // Created enabled and tied to this activity's lifecycle, so it intercepts every back
            // press while the activity is alive.
            legacyCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (canBack()) {
                        LogUtil.d("BaseActivity", "handleOnBackPressed canBack:true ${this@BaseActivity.javaClass.simpleName}")
                        finish()
                    } else {
                        LogUtil.d("BaseActivity", "handleOnBackPressed canBack:false ${this@BaseActivity.javaClass.simpleName}")
                        onBackBlocked()
                    }
                }
            }
            onBackPressedDispatcher.addCallback(this, legacyCallback!!)
        }
    }

    override fun onPause() {
        // Cleared before super so that isFirstResume is false on every later resume.
        isFirstResume = false
        super.onPause()
    }
    private fun setDecorFitsSystemWindows() {
        if (isFitsSystemWindows) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.statusBarColor = Color.TRANSPARENT
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
            // Worked example: with a 48 px bottom system-bar inset the decor view gets bottom
            // padding 48 when avoidBottomNavigationBar is true, or 0 when false. The top inset is
            // never padded, so content draws under the transparent status bar. Returning CONSUMED
            // keeps the insets from reaching child views, and avoidBottomNavigationBar is read
            // again on each inset pass.
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v: View, insets: WindowInsetsCompat ->
                // 仅按需为底部系统栏留出内边距，并消费全部 inset
                val inset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(0, 0, 0, if (avoidBottomNavigationBar) inset.bottom else 0)
                WindowInsetsCompat.CONSUMED
            }
        } else {
            // Lets the system keep content inside the bars; status bar icons stay dark in both
            // branches.
            WindowCompat.setDecorFitsSystemWindows(window, true)
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        }
    }

    private fun initLoadingDialog() {
        loadingDialog = LoadingDialog(binding.root.context, isLoadingCanCancel)
    }

    fun jumpToTarget(className: String, bundle: Bundle? = null) {
        val intent = Intent()
        // className must be a fully qualified class name, and the component is resolved within
        // this app's own package name.
        intent.component = ComponentName(baseContext.packageName, className)
        bundle?.let {
            intent.putExtras(it)
        }
        startActivity(intent)
    }

    abstract fun inflateViewBinding(inflater: LayoutInflater): Binding
    abstract fun onAfterViews()

    open fun onBeforeViews() {}

    open fun enableLoading(): Boolean {
        return true
    }

    fun showLoading() {
        LogUtil.d(msg = "showLoading ${enableLoading()} isShowing ${loadingDialog?.isShowing == false}", force = true)
        // Skipped when enableLoading returns false or the dialog is already visible, so repeated
        // Loading states never show it twice.
        if (enableLoading() && loadingDialog?.isShowing != true) {
            loadingDialog?.showLoading()
        }
    }

    fun hideLoading() {
        try {
            // Dismisses only when the dialog is visible and the decor view still has a window
            // token, also while finishing so the window does not leak; any exception from dismiss
            // is caught and printed.
            if (loadingDialog?.isShowing == true && window.decorView.windowToken != null) {
                loadingDialog?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showEmptyView() {

    }

    /**
     * 监听state数据变化
     *
     * @param T 数据类型
     * @param onError 错误回调，为空时弹出错误信息
     */
    fun <T> observeState(
        state: LiveData<ResultState<T>>,
        onSuccess: (T) -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // Observed with this activity as lifecycle owner, so updates stop once it is destroyed.
        state.observe(this) { result ->
            when (result) {
                is ResultState.Loading -> {
                    showLoading()
                }

                is ResultState.Success -> {
                    hideLoading()
                    onSuccess(result.data)
                }

                is ResultState.Error -> {
                    hideLoading()
                    // Without onError, a short toast shows the throwable's message; a null message
                    // appears as the text "null".
                    onError?.invoke(result.throwable) ?: run {
                        Toast.makeText(this, result.throwable.message.toString(), Toast.LENGTH_SHORT).show()
                    }
                }

                is ResultState.Empty -> {
                    hideLoading()
                    showEmptyView()
                }
            }
        }
    }
    override fun onDestroy() {
        // The permission manager and tip loader are released before super.onDestroy, and the back
        // callback is removed after it.
        permission.destroy()
        dismissTipLoading()
        super.onDestroy()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backInvokedCallback?.let { onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it) }
        } else {
            legacyCallback?.remove()
        }
    }

    override fun showTipLoading(tipWord: String, cancelable: Boolean, minDuration: Long) {
        tipLoadingHandler.showTipLoading(tipWord, cancelable, minDuration)
    }

    override fun dismissTipLoading() {
        tipLoadingHandler.dismissTipLoading()
    }

    override fun isTipLoadingShowing(): Boolean {
        return tipLoadingHandler.isTipLoadingShowing()
    }
}
