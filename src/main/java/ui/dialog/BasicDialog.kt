/*
 * A modal dialog container whose size, position, dim, animation and back-key handling come from
 * the DialogOption given at construction. Cancel and dismiss listeners set from outside are only
 * stored. Fixed inner listeners, installed on the superclass in init, forward to them. Window
 * attributes are applied in onStart, once the window exists. Completion listeners run in onStop
 * and are then dropped, so each registration fires for one stop only.
 */
package ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnCancelListener
import android.content.DialogInterface.OnDismissListener
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatDialog
import com.alretia.grab.libcommon.web.DialogCancelListener
import os.android.dialog.DialogOption
import os.android.enable.OnCompleteListener

/**
 * The most basic appearance to achieve modal, which can be used as a dialog container
 *
 */
open class BasicDialog(context: Context, val option: DialogOption = DialogOption()) :
    AppCompatDialog(context, option.themeId) {
    /**
     * Targets of the forwarding; while null, the matching event is ignored.
     */
    private var outsideOnCancelListener: OnCancelListener? = null
    private var outsideOnDismissListener: OnDismissListener? = null

    // The dialog's own listeners forward to the ones set from outside
    private val innerOnCancelListener: OnCancelListener = DialogCancelListener(this, 2)
    private val innerOnDismissListener: OnDismissListener = DialogInterface.OnDismissListener {
        outsideOnDismissListener?.onDismiss(this)
    }

    companion object {
        const val TAG = "BasicDialog"

        /** The inner cancel listener (DialogCancelListener 2): forwards to the one set from outside. */
        @JvmStatic
        fun onInnerCancel(dialog: BasicDialog, d: DialogInterface) {
            dialog.outsideOnCancelListener?.onCancel(dialog)
        }
    }

    /**
     * Use OnCompleteListener to check for completion (Note: the cancellation operation is also triggered).
     * The listeners are called each time the dialog stops and are cleared afterwards.
     */
    private val onCompleteListeners: MutableList<OnCompleteListener> by lazy { mutableListOf() }

    init {
        // Goes through super because the overrides below only store the outside listeners; without
        // this, no listener set from outside would ever be called.
        super.setOnCancelListener(innerOnCancelListener)
        super.setOnDismissListener(innerOnDismissListener)
        // Only an Activity context becomes the owner; any other context leaves ownerActivity
        // unset.
        if (context is Activity) {
            this.ownerActivity = context
        }
    }

    private fun applyConfig() {
        // Returns early when there is no window or no attributes, leaving the theme's layout
        // untouched.
        val window = window ?: return
        val par = window.attributes ?: return
        par.dimAmount = option.backgroundAlpha
        // A value of -1 leaves windowAnimations as the theme set it.
        if (option.dialogAnimatorResId != -1) {
            par.windowAnimations = option.dialogAnimatorResId
        }
        par.width = option.width
        par.height = option.height
        par.gravity = option.gravity
        // Assigning the attributes back is what makes the window apply the changed fields.
        window.attributes = par
        app.window.WindowUtils.immersive(window, option.isOpenImmersive)
        app.window.WindowUtils.statusBarDarkTheme(window, option.statusBarDarkTheme)
    }

    /**
     * A listener already in the list is not added twice, so it fires once per stop.
     */
    fun addOnCompleteListener(action: OnCompleteListener) {
        if (onCompleteListeners.contains(action)) {
            return
        }
        onCompleteListeners.add(action)
    }

    fun removeOnCompleteListener(action: OnCompleteListener) {
        if (!onCompleteListeners.contains(action)) {
            return
        }
        onCompleteListeners.remove(action)
    }

    /**
     * The back key is ignored unless the option allows cancelling with it
     */
    override fun onBackPressed() {
        if (!option.isCanCancelForBackKey) {
            return
        }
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
        // Runs on every start, so changes made to option between shows take effect on the next
        // show.
        applyConfig()
    }

    override fun onStop() {
        super.onStop()
        // Runs for a cancel as well as a plain dismiss; the list is then cleared, so a listener
        // must be added again for the next show.
        onCompleteListeners.forEach { it.onComplete() }
        onCompleteListeners.clear()
    }

    /**
     * Stores the listener; the dialog's own cancel listener forwards to it
     */
    override fun setOnCancelListener(listener: OnCancelListener?) {
        this.outsideOnCancelListener = listener
    }

    /**
     * Stores the listener; the dialog's own dismiss listener forwards to it
     */
    override fun setOnDismissListener(listener: OnDismissListener?) {
        this.outsideOnDismissListener = listener
    }
}
