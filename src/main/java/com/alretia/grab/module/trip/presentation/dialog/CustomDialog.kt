/*
 * Shows a modal dialog with a title, a message and one or two buttons, set up through chained
 * setters. The setters only store text and listeners, and onCreate copies them into the views. A
 * Dialog runs onCreate once, on its first show, so setters called after that do not change what is
 * shown. A button tap runs its listener, then dismisses unless isDismissOnClickBtn is false.
 */
package com.alretia.grab.module.trip.presentation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alretia.grab.module.trip.R
import xml.ui.view.viewVisible

/**
 * Dialog with title/message/two buttons
 */
class CustomDialog(context: Context) : Dialog(context, R.style.CustomDialogTheme) {

    /**
     * Neither the back key nor outside taps can cancel it; it closes only through a button or an
     * explicit dismiss.
     */
    init {
        setCancelable(false)
    }

    private var titleText: CharSequence = ""
    private var messageText: CharSequence = ""
    private var positiveButtonText: CharSequence = ""
    private var negativeButtonText: CharSequence = ""

    private var onPositiveButtonClickListener: (() -> Unit)? = null
    private var onNegativeButtonClickListener: (() -> Unit)? = null
    /**
     * When false, the listener runs but the dialog stays open, so the caller must dismiss it.
     */
    var isDismissOnClickBtn: Boolean = true

    private fun onNegativeClick(view: View) {
        onNegativeButtonClickListener?.invoke()
        if (isDismissOnClickBtn) {
            dismiss()
        }
    }

    private fun onPositiveClick(view: View) {
        onPositiveButtonClickListener?.invoke()
        if (isDismissOnClickBtn) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_custom)

        // getDimension returns pixels: with a 1080 px screen and a 48 px margin, the width is 1080
        // - 96 = 984 px.
        val width = context.resources.displayMetrics.widthPixels - (context.resources.getDimension(R.dimen.default_margin) * 2).toInt()
        window?.attributes?.width = width
        // Assigning the attributes back is what applies the new width to the window.
        window?.attributes = window?.attributes

        val mTitleView: TextView = findViewById(R.id.dialog_title)
        val mMessageView: TextView = findViewById(R.id.dialog_message)
        val mPositiveButton: Button = findViewById(R.id.dialog_positive_button)
        val mNegativeButton: Button = findViewById(R.id.dialog_negative_button)
        val mLine: View = findViewById(R.id.vLine)

        mTitleView.text = titleText
        mMessageView.text = messageText
        // Lets clickable spans in the message respond to taps.
        mMessageView.movementMethod = LinkMovementMethod.getInstance()
        mNegativeButton.text = negativeButtonText
        // The negative button appears only when its text is non-empty, and the divider copies its
        // visibility; the positive button always shows.
        mNegativeButton.visibility = viewVisible(negativeButtonText.isNotEmpty())
        mLine.visibility = mNegativeButton.visibility
        mNegativeButton.setOnClickListener(DialogClickListener(this, 0))
        mPositiveButton.text = positiveButtonText
        mPositiveButton.setOnClickListener(DialogClickListener(this, 1))
    }

    fun setTitleText(title: CharSequence): CustomDialog {
        titleText = title
        return this
    }

    fun setMessage(message: CharSequence): CustomDialog {
        messageText = message
        return this
    }

    fun setPositiveButton(text: CharSequence, listener: () -> Unit): CustomDialog {
        positiveButtonText = text
        this@CustomDialog.onPositiveButtonClickListener = listener
        return this
    }

    fun setNegativeButton(text: CharSequence, listener: () -> Unit): CustomDialog {
        negativeButtonText = text
        this@CustomDialog.onNegativeButtonClickListener = listener
        return this
    }

    companion object {
        /** Entry points of DialogClickListener, which holds the dialog and the button's action. */
        @JvmStatic
        fun onNegativeClick(dialog: CustomDialog, view: View) = dialog.onNegativeClick(view)

        @JvmStatic
        fun onPositiveClick(dialog: CustomDialog, view: View) = dialog.onPositiveClick(view)
    }
}
