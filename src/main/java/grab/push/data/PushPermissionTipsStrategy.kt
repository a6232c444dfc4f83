/*
 * Base for push-permission tip strategies: a subclass decides through isNeedTips whether to
 * prompt, and showTipsDialog shows the dialog under a tag derived from the strategy's class. The
 * last tip and cancel times come from a PushRepository whose stored values are keyed per strategy
 * class.
 */
package grab.push.data

import android.os.Parcelable
import androidx.fragment.app.FragmentManager
import app.dialog.ConfigDialogFragment
import app.dialog.showAllowingStateLoss
import grab.push.ui.PushPermissionDialogFragment
import os.android.LogTrace

abstract class PushPermissionTipsStrategy : Parcelable {
    private val repo by lazy { PushRepository.create() }

    val tag get() = "PushPermissionTipsStrategy"

    abstract fun isNeedTips(): Boolean


    open fun showTipsDialog(fm: FragmentManager): ConfigDialogFragment<*> = run {
        // One tag per concrete strategy class, so a later call finds the dialog from an earlier
        // call instead of stacking a second one.
        val tag = "push_${this.javaClass.canonicalName}"
        val old = fm.findFragmentByTag(tag)

        if (old is PushPermissionDialogFragment) {
            val msg = "isStateSaved:${old.isStateSaved}," +
                    "isVisible:${old.isVisible}," +
                    "isHidden:${old.isHidden}," +
                    "isRemoving:${old.isRemoving}," +
                    "isAdded:${old.isAdded}," +
                    "old:$old"
            LogTrace.d("DialogFragment", msg)

            // An existing dialog that is not added is shown again; an added one is reused as it is
            if (!old.isAdded) {
                // After the manager has saved its state, a plain show would throw, so the
                // state-loss variant is used.
                if (fm.isStateSaved) {
                    old.showAllowingStateLoss(fm, tag)
                } else {
                    old.show(fm, tag)
                }
            }
            return@run old
        }
        val new: PushPermissionDialogFragment = PushPermissionDialogFragment.create(this)
        LogTrace.d("DialogFragment","isVisible:${new.isVisible} isHidden:${new.isHidden} isStateSaved:${fm.isStateSaved} new:$new")


        if (fm.isStateSaved) {
            new.showAllowingStateLoss(fm, tag)
        } else {
            new.show(fm, tag)
        }
        return@run new
    }

    /**
     * Both getters read storage on every access, and each returns 0 when nothing has been recorded
     * for this strategy class.
     */
    val lastCancelTime get() = repo.getLastCancelTime(this)
    val lastTipsTime get() = repo.getLastTipsTime(this)

}
