/*
 * Shows confirm and tip dialogs through a CenterDialogFragment identified by its fragment tag.
 * showConfirm looks up a fragment by that tag. If one exists but is not added, it is shown again
 * with the option it already holds, so the title and content passed now are not applied to it.
 * Otherwise, including when a fragment with the tag is already added, a new one is built from the
 * arguments. Either way it is shown with a plain show before state is saved, or the state-loss
 * variant after. The click handlers are bound after showing on every call. showTips reuses
 * showConfirm with an empty left button.
 */
package xml.ui.dialog

import android.os.Parcelable
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import app.dialog.showAllowingStateLoss
import os.android.LogTrace

/**
 * Dialog辅助类
 */
object DialogHelper {
    fun showConfirm(
        fragmentManager: FragmentManager,
        tag: String,
        content: CharSequence,
        gravity: Int = Gravity.START,
        canCancel: Boolean = false,
        parcelable: Parcelable? = null,
        title: CharSequence = "提示",
        leftBtnText: CharSequence = "取消",
        onClickLeftBtn: (dialog: CenterDialogFragment, data: Parcelable?) -> Unit = { dialog, _ -> dialog.dismiss() },
        rightBtnText: CharSequence = "确定",
        onClickRightBtn: (dialog: CenterDialogFragment, data: Parcelable?) -> Unit = { dialog, _ -> dialog.dismiss() },
    ): CenterDialogFragment {
        // The safe cast gives null both when no fragment has the tag and when the tagged fragment
        // is another type.
        val old = fragmentManager.findFragmentByTag(tag) as? CenterDialogFragment
        if (old != null) {
            // Only logs the found fragment's state; it does not affect which path is taken.
            LogTrace.d(
                "DialogFragment",
                "isStateSaved:${old.isStateSaved}," +
                        "isVisible:${old.isVisible}," +
                        "isHidden:${old.isHidden}," +
                        "isRemoving:${old.isRemoving}," +
                        "isAdded:${old.isAdded}," +
                        "old:$old"
            )
        }

        // 已存在但未添加的弹窗直接重新显示，否则新建一个
        val dialog: CenterDialogFragment = if (old != null && !old.isAdded) {
            old.apply {
                // After the manager has saved its state, a normal show commits a transaction that
                // FragmentManager rejects, hence the state-loss variant.
                if (!fragmentManager.isStateSaved) {
                    show(fragmentManager, tag)
                } else {
                    showAllowingStateLoss(fragmentManager, tag)
                }
            }
        } else {
            CenterDialogFragment.create(
                option = CenterDialogFragment.Option(
                    title = title,
                    content = content,
                    leftBtnText = leftBtnText,
                    rightBtnText = rightBtnText,
                    contentGravity = gravity,
                    data = parcelable
                ).also {
                    // The single canCancel flag controls both back-key and outside-touch
                    // cancelling; the default false makes the dialog closable only by its buttons.
                    it.isCanCancelForBackKey = canCancel
                    it.isCanceledOnTouchOutside = canCancel
                }
            ).also { newDialog ->
                LogTrace.d(
                    "DialogFragment",
                    "isVisible:${newDialog.isVisible}" +
                            " isHidden:${newDialog.isHidden}" +
                            " isStateSaved:${fragmentManager.isStateSaved}" +
                            " new:$newDialog"
                )
                if (!fragmentManager.isStateSaved) {
                    newDialog.show(fragmentManager, tag)
                } else {
                    newDialog.showAllowingStateLoss(fragmentManager, tag)
                }
            }
        }

        // Rebinding here replaces any handlers from an earlier call. The data argument is whatever
        // the fragment passes back, normally the parcelable stored in its option.
        dialog.onClickLeftBtnListener = {
            onClickLeftBtn(dialog, it)
        }

        dialog.onClickRightBtnListener = {
            onClickRightBtn(dialog, it)
        }

        return dialog
    }

    fun showTips(
        fragmentManager: FragmentManager,
        tag: String,
        content: CharSequence,
        gravity: Int = Gravity.START,
        canCancel: Boolean = false,
        parcelable: Parcelable? = null,
        title: CharSequence = "提示",
        rightBtnText: CharSequence = "我知道了",
        onClickRightBtn: (dialog: CenterDialogFragment, data: Parcelable?) -> Unit = { dialog, _ -> dialog.dismiss() },
    ): CenterDialogFragment {
        // A tip is a confirm whose left button has empty text and a no-op handler; only the right
        // button closes it by default.
        return showConfirm(
            fragmentManager,
            tag,
            content,
            gravity,
            canCancel,
            parcelable,
            title,
            "",
            { _, _ -> },
            rightBtnText,
            onClickRightBtn
        )
    }
}
