/*
 * Single-click handler that dismisses the dialog and then calls onChange, so the callback runs
 * after the dismiss call.
 */
package com.alretia.grab.module.trip.presentation

import android.app.Dialog
import android.view.View
import xml.ui.view.OnSingleClickListener

/** 关闭弹窗后回调 onChange 的点击事件 */
class DismissThenNotifyListener(
    private val dialog: Dialog,
    private val onChange: () -> Unit,
) : OnSingleClickListener {
    override fun onSingleClick(v: View?) {
        dialog.dismiss()
        onChange()
    }
}
