/*
 * Click handler that dismisses the dialog and then runs onCancel. When the checkbox is ticked, it
 * first saves a do-not-remind deadline.
 */
package com.alretia.grab.module.trip.presentation

import android.app.Dialog
import android.view.View
import trip.binding.PhoneRegionMismatchBinding
import app.storage.MmkvStore
import xml.ui.view.OnSingleClickListener

/** 关闭弹窗的回调；勾选「不再提醒」时记录一周后的时间点 */
class DoNotRemindDismissListener(
    private val dialogBinding: PhoneRegionMismatchBinding,
    private val dialog: Dialog,
    private val onCancel: () -> Unit,
) : OnSingleClickListener {
    override fun onSingleClick(v: View?) {
        if (dialogBinding.doNotRemindCheckbox.isChecked) {
            // The product is 604,800,000 ms, which fits in an Int before it is added to the Long
            // clock value.
            MmkvStore.mv.encode("do_not_remind_until", System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000)
        }
        dialog.dismiss()
        onCancel()
    }
}
