/*
 * Extensions for showing dialog fragments even after the fragment manager has saved state, and for
 * reusing an existing dialog with the same tag instead of adding another.
 */
package app.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import os.android.LogTrace

/**
 * Tries to set the dismissed and shown-by-me fields by reflection, printing any failure, then adds
 * the fragment in a transaction that tolerates state loss.
 */
fun DialogFragment.showAllowingStateLoss(manager: FragmentManager, tag: String?) {
    try {
        val cl = ConfigDialogFragment::class.java
        val mDismissedField = cl.getDeclaredField("mDismissed")
        mDismissedField.isAccessible = true
        mDismissedField.set(this,false)
        val mShownByMeField = cl.getDeclaredField("mShownByMe")
        mShownByMeField.isAccessible = true
        mShownByMeField.set(this,true)
    }catch (e:Exception){
        e.printStackTrace()
    }
    val ft = manager.beginTransaction()
    ft.setReorderingAllowed(true)
    ft.add(this,tag)
    ft.commitAllowingStateLoss()
}

inline fun <reified T : DialogFragment> FragmentManager.showDialogFragment(tag: String, factory: () -> T): T {
    val oldDialog = findFragmentByTag(tag) as? T
    if (oldDialog != null) {

        val log = buildString {
            append("isStateSaved:${oldDialog.isStateSaved},")
            append("isVisible:${oldDialog.isVisible},")
            append("isHidden:${oldDialog.isHidden},")
            append("isRemoving:${oldDialog.isRemoving},")
            append("isAdded:${oldDialog.isAdded},")
            append("old:${oldDialog}")
        }
        LogTrace.d("DialogFragment",log)

        val oldAdded = oldDialog.isAdded

        // An old dialog found by tag is reshown if it is not added; either way it is returned
        // instead of creating a new dialog.
        if (!oldAdded) {
            if (isStateSaved){
                oldDialog.showAllowingStateLoss(this,tag)
            } else {
                oldDialog.show(this, tag)
            }
        }
        return oldDialog
    }

    val newDialog = factory()
    LogTrace.d(
        "DialogFragment",
        "isVisible:${newDialog.isVisible} isHidden:${newDialog.isHidden} isStateSaved:${isStateSaved} new:${newDialog}"
    )

    // After state is saved a plain show() commit would throw, so the state-loss variant is used.
    if (isStateSaved){
        newDialog.showAllowingStateLoss(this,tag)
        return newDialog
    }
    newDialog.show(this, tag)
    return newDialog
}
