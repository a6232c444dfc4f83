/*
 * A generic dialog driven by a DialogOption: the theme comes from the option at construction, the
 * window attributes are applied in onStart, the back key obeys the option, and completion
 * listeners run once on onStop. Cancel and dismiss listeners set by callers are only stored. Inner
 * listeners, registered with the superclass once in init, forward to them, so callers can replace
 * or clear theirs without re-registering anything.
 */
package xml.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatDialog
import com.alretia.grab.libcommon.web.DialogCancelListener
import os.android.dialog.DialogOption
import os.android.enable.OnCompleteListener
import app.window.WindowUtils

/**
 * 基础Dialog
 */
open class BasicDialog<Option : DialogOption>(
    context: Context,
    val option: Option,
) : AppCompatDialog(context, option.themeId) {
    companion object {
        const val TAG = "BasicDialog"

        /** The inner cancel listener (DialogCancelListener's default): forwards to the one set from outside. */
        @JvmStatic
        fun handleCancel(dialog: BasicDialog<*>, d: DialogInterface) {
            dialog.outsideOnCancelListener?.onCancel(dialog)
        }
    }

    /**
     * 存放完成监听器。当[onStop]被调用时回调，每次调用之后将会清理集合内的所有元素
     */
    private val onCompleteListeners by lazy { arrayListOf<OnCompleteListener>() }

    /**
     * Caller-supplied cancel listener, reached only through innerOnCancelListener; null means
     * nothing is forwarded.
     */
    private var outsideOnCancelListener: DialogInterface.OnCancelListener? = null
    private var outsideOnDismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Inside this lambda `this` is the enclosing dialog, so callers receive the BasicDialog
     * instance as their DialogInterface.
     */
    private val innerOnCancelListener: DialogInterface.OnCancelListener = DialogCancelListener(this, 3)

    /**
     * Deliberately skips super so the inner listener stays registered; this only swaps the
     * forwarding target.
     */
    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        outsideOnCancelListener = listener
    }

    private val innerOnDismissListener = DialogInterface.OnDismissListener {
        outsideOnDismissListener?.onDismiss(this)
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        outsideOnDismissListener = listener
    }

    /**
     * Runs once per instance, so the superclass always holds the inner listeners; the owner
     * activity is set only when the context is an Activity.
     */
    init {
        super.setOnCancelListener(innerOnCancelListener)
        super.setOnDismissListener(innerOnDismissListener)
        if (context is Activity) {
            ownerActivity = context
        }
    }


    /**
     * 添加完成监听器
     */
    fun addOnCompleteListener(listener: OnCompleteListener) {
        // The duplicate check means adding the same listener twice still yields a single
        // onComplete per stop.
        if (listener in onCompleteListeners) return
        this.onCompleteListeners.add(listener)
    }

    /**
     * 应用配置
     */
    private fun applyConfig() {
        // Without a window there is nothing to configure, so the options are silently not applied.
        val window = this.window ?: return
        window.attributes?.run {
            dimAmount = option.backgroundAlpha
            // A value of -1 keeps the theme's window animation instead of overriding it.
            if (option.dialogAnimatorResId != -1) windowAnimations = option.dialogAnimatorResId
            width = option.width
            height = option.height
            gravity = option.gravity
            // The attributes are edited on the returned object and then assigned back so the
            // window applies them.
            window.attributes = this
            WindowUtils.immersive(window, option.isOpenImmersive)
            WindowUtils.statusBarDarkTheme(window, option.statusBarDarkTheme)
        }
    }


    /**
     * 移除指定的完成监听器
     */
    fun removeOnCompleteListener(listener: OnCompleteListener) {
        if (listener !in onCompleteListeners) return
        onCompleteListeners.remove(listener)
    }

    override fun onBackPressed() {
        // When the option forbids it, the back key is swallowed and the dialog stays open.
        if (!option.isCanCancelForBackKey) return
        super.onBackPressed()
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(option.isCanceledOnTouchOutside)
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        // Runs after super.onStart on every start, so the options are reapplied each time the
        // dialog is shown.
        applyConfig()
    }

    override fun onStop() {
        super.onStop()
        // Listeners are notified and then cleared, so each fires for one stop only and must be
        // re-added for a later show.
        onCompleteListeners.forEach { it.onComplete() }
        onCompleteListeners.clear()
    }
}
