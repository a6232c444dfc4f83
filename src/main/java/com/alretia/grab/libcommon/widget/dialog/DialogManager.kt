/*
 * Shows dialog fragments by tag: a dialog whose tag is already shown in that manager is not shown a
 * second time.
 */
package com.alretia.grab.libcommon.widget.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object DialogManager {
    fun showDialog(fragmentManager: FragmentManager, dialog: DialogFragment, tag: String) {
        if (fragmentManager.findFragmentByTag(tag) != null || fragmentManager.isStateSaved) return
        dialog.show(fragmentManager, tag)
    }
}
