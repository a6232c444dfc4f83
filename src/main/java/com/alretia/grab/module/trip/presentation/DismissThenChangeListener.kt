/*
 * Single-click handler that dismisses the dialog before invoking onChange, so the callback runs
 * with the dialog already closed.
 */
package com.alretia.grab.module.trip.presentation

import android.app.Dialog
import android.view.View
import xml.ui.view.OnSingleClickListener

/** 先关闭弹窗再回调 onChange */
class DismissThenChangeListener(
    private val dialog: Dialog,
    private val onChange: () -> Unit,
) : OnSingleClickListener {
    override fun onSingleClick(v: View?) {
        dialog.dismiss()
        onChange()
    }
}
