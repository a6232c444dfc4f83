/*
 * A base dialog fragment driven by a parcelable DialogOption stored in its arguments under
 * KEY_CONFIG. onCreate reads that option, falling back to saved state, dismisses itself if none is
 * found, then hands it to onOptionCreated and applies its theme. onStart copies the option's size,
 * gravity, dim, animation and bar settings onto the window. Completion listeners fire once, on an
 * allowed back press or on destroy, and are then cleared.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatDialogFragment
import app.window.WindowUtils
import os.android.LogTrace
import os.android.dialog.DialogOption
import os.android.enable.OnCompleteListener

abstract class ConfigDialogFragment<T : DialogOption> : AppCompatDialogFragment() {

    companion object {
        const val TAG = "[Dialog]"

        const val KEY_CONFIG = "config"

        /**
         * Puts the config into the existing arguments bundle, creating one if absent, and returns
         * the same fragment for chaining.
         */
        fun <C : DialogOption, D : ConfigDialogFragment<C>> D.applyConfigArgument(config: C): D {
            val argument = arguments ?: Bundle()
            arguments = argument
            argument.putParcelable(KEY_CONFIG, config)
            return this
        }

        /**
         * Only back-key down events are handled; the dialog closes on back only when the option
         * allows it, and listeners are completed before that.
         */
        @JvmStatic
        fun handleKey(fragment: ConfigDialogFragment<*>, dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean =
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            val option = fragment.option
            if (option != null && option.isCanCancelForBackKey) {
                // 不消耗返回键，交给弹窗自行取消
                fragment.complete()
                false
            } else {
                //以下表示按下了返回键 super.onKey()关闭弹窗 所以这里需要将其消耗掉
                true
            }
        } else
            false
    }

    var option: T? = null
        private set
    private var savedInstanceState: Bundle? = null
    private var view: View? = null
    private val onKeyListener = DialogInterface.OnKeyListener { dialog, keyCode, event -> handleKey(this, dialog, keyCode, event) }
    private val onCompleteListeners: MutableList<OnCompleteListener> by lazy { ArrayList() }

    /**
     * Does nothing unless an option, a dialog window and its attributes all exist; edited
     * attributes are assigned back so they take effect.
     */
    private fun applyConfig() {
        option?.let { c ->
            dialog?.window?.let { window ->
                window.attributes?.let { attr ->
                    attr.dimAmount = c.backgroundAlpha
                    if (c.dialogAnimatorResId != -1) {
                        attr.windowAnimations = c.dialogAnimatorResId
                    }
                    attr.width = c.width
                    attr.height = c.height
                    attr.gravity = c.gravity
                    window.attributes = attr

                    WindowUtils.immersive(window, c.isOpenImmersive)

                    WindowUtils.statusBarDarkTheme(window, c.statusBarDarkTheme)
                }
            }
        }
    }

    /**
     * Clearing after notifying means a later back press or onDestroy finds no listeners to call
     * again.
     */
    private fun complete() {
        onCompleteListeners.forEach { it.onComplete() }
        onCompleteListeners.clear()
    }

    /**
     * Duplicates are ignored, so a listener added twice fires once.
     */
    fun addOnCompleteListener(listener: OnCompleteListener) {
        if (onCompleteListeners.contains(listener))
            return
        onCompleteListeners.add(listener)
    }

    fun removeOnCompleteListener(listener: OnCompleteListener) {
        if (!onCompleteListeners.contains(listener))
            return
        onCompleteListeners.remove(listener)
    }

    /**
     *
     * @param option 由子类具体实现
     */
    abstract fun onOptionCreated(option: T)

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments win over saved state; the cast to T is unchecked, so an option of another
        // subtype is not caught here.
        @Suppress("UNCHECKED_CAST")
        val option = (arguments?.getParcelable<DialogOption>(KEY_CONFIG)
            ?: savedInstanceState?.getParcelable<DialogOption>(KEY_CONFIG)) as T?
        if (option == null) {
            LogTrace.e(TAG,"config == null")
            dismissAllowingStateLoss()
            return
        }
        this.option = option
        onOptionCreated(option)
        this.option?.let { setStyle(STYLE_NO_TITLE, it.themeId) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogTrace.e(TAG, "$tag onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        LogTrace.e(TAG, "$tag onDestroy")
        complete()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogTrace.e(TAG, "$tag onSaveInstanceState")
        outState.putParcelable(KEY_CONFIG, option)
    }

    override fun onStart() {
        super.onStart()
        applyConfig()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogTrace.e(TAG, "$tag onViewCreated")
        this.view = view
        this.savedInstanceState = savedInstanceState
        // A null option leaves touches outside not cancelling; these settings are redone whenever
        // updateOption reruns this method.
        dialog?.setOnKeyListener(onKeyListener)
        dialog?.setCanceledOnTouchOutside(option?.isCanceledOnTouchOutside ?: false)
    }

    /**
     * Reruns onViewCreated with the stored view and state if a view exists; window settings from
     * applyConfig change only at the next onStart.
     */
    fun updateOption(option: T) {
        this.option = option
        view?.let {
            onViewCreated(it, savedInstanceState)
        }
    }

}
