/*
 * Single-click handler that only dismisses its dialog, with no further callback.
 */
package com.alretia.grab.module.trip.presentation

import android.app.Dialog
import android.view.View
import xml.ui.view.OnSingleClickListener

/** 关闭弹窗的简单点击回调 */
class DismissClickListener(
    private val dialog: Dialog,
) : OnSingleClickListener {
    override fun onSingleClick(v: View?) {
        dialog.dismiss()
    }
}
