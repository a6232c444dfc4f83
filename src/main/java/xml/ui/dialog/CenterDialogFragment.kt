/*
 * Shows a centred dialog configured by a parcelable Option that create stores through
 * ConfigDialogFragment's argument handling. onCreateView inflates the binding, then onViewCreated
 * copies the title, content and button texts from the option and decides which views are visible.
 * A tap on either button passes the option's data to the matching listener field, which callers
 * assign on the instance; with no listener set the tap closes the dialog. onOptionCreated hands
 * the option to center with the context.
 */
package xml.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.ConfigDialogFragment
import app.ui.status.CenterDialogBinding
import kotlinx.parcelize.Parcelize
import os.android.dialog.DialogOption
import ui.dialog.center
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick
import xml.ui.view.viewVisible

/**
 * 居中弹窗
 */
class CenterDialogFragment : ConfigDialogFragment<CenterDialogFragment.Option>() {
    private lateinit var binding: CenterDialogBinding

    /**
     * Receives option.data when the left (cancel) view is tapped. While it is null, as in a dialog
     * restored after its activity was recreated, the tap closes the dialog.
     */
    var onClickLeftBtnListener: ((data: Parcelable?) -> Unit)? = null
    var onClickRightBtnListener: ((data: Parcelable?) -> Unit)? = null

    @Parcelize
    class Option(
        val title: CharSequence,
        val content: CharSequence,
        val leftBtnText: CharSequence,
        val rightBtnText: CharSequence,
        val contentGravity: Int = Gravity.START,
        val data: Parcelable? = null
    ) : DialogOption()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = CenterDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an option nothing is bound, and the inflated layout keeps its defaults.
        val option = option ?: return
        binding.tvTitle.visibility = viewVisible(!option.title.isNullOrEmpty())
        binding.tvTitle.text = option.title
        binding.tvContent.text = option.content
        binding.tvContent.gravity = option.contentGravity
        // LinkMovementMethod lets clickable spans in the content respond to taps, and the
        // transparent highlight hides the tap highlight.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        binding.tvContent.highlightColor = Color.TRANSPARENT

        val isShowBtn1 = !option.leftBtnText.isNullOrEmpty()
        val isShowBtn2 = !option.rightBtnText.isNullOrEmpty()
        binding.tvCancel.visibility = viewVisible(isShowBtn1)
        binding.lineBtn.visibility = viewVisible(isShowBtn1 && isShowBtn2)
        // Confirm shows when the right text is set, or when both texts are empty, so the dialog
        // always has a button. For example, left text only shows just cancel, and both texts show
        // both buttons with the divider.
        binding.tvConfirm.visibility = viewVisible((!isShowBtn1 && !isShowBtn2) || isShowBtn2)

        binding.tvCancel.text = option.leftBtnText
        binding.tvConfirm.text = option.rightBtnText

        binding.tvCancel.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                onClickLeftBtnListener?.invoke(option.data) ?: dismiss()
            }
        })
        binding.tvConfirm.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                onClickRightBtnListener?.invoke(option.data) ?: dismiss()
            }
        })
    }

    override fun onOptionCreated(option: Option) {
        option.center(requireContext())
    }

    companion object {
        fun create(option: Option): CenterDialogFragment =
            CenterDialogFragment().applyConfigArgument(option)
    }
}
