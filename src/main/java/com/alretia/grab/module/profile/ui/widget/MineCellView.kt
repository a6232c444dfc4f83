/*
 * Inflates a profile list row into this ConstraintLayout and fills its child views through setters
 * that write straight to the binding. Most setters return the view, so a row can be set up in one
 * chained expression. The progress and red-dot methods return Unit, so they must be called on
 * their own or last.
 */
package com.alretia.grab.module.profile.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import profile.binding.MineCellBinding
import com.alretia.libbase.ext.gone
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.ext.visible
import com.alretia.libbase.reddot.core.RedDotState
import kotlin.jvm.JvmOverloads
import xml.ui.view.viewVisible

class MineCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent, so the row's children are attached during construction
     * and every setter reaches them through this binding.
     */
    val binding: MineCellBinding? =
        MineCellBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The progress value is written even when hiding, so calling with show = false also resets the
     * bar to 0 by default.
     */
    fun opProgress(show: Boolean, progress: Int = 0) {
        binding?.progressView?.visibility = viewVisible(show)
        binding?.progressView?.progress = progress
    }

    fun opReadDot(show: Boolean) {
        if (show) {
            binding?.redDot?.setRedDotData(RedDotState.DotState)
        } else {
            binding?.redDot?.setRedDotData(RedDotState.EmptyState)
        }
    }

    /**
     * 设置标题
     */
    fun setCellBusinessName(businessName: String): MineCellView {
        binding?.tvCellBusinessName?.text = businessName
        return this
    }

    /**
     * 设置左侧图标
     */
    fun setCellLeftIcon(imgRes: Int): MineCellView {
        binding?.ivIcon?.setImageResource(imgRes)
        return this
    }

    /**
     * 隐藏分割线
     */
    fun setDividerHidden(): MineCellView {
        binding?.divider?.gone()
        return this
    }

    /**
     * 更新红点状态
     */
    fun setRedDotData(value: RedDotState) {
        binding?.redDot?.setRedDotData(value)
    }

    /**
     * 设置状态显示
     * @param unSetStatus: = true：未设置，=false：已设置
     */
    fun setSetState(unSetStatus: Boolean): MineCellView {
        if (unSetStatus) {
            binding?.tvState?.text = res2String(com.alretia.moduleprofile.R.string.un_set)
            binding?.tvState?.setTextColor(res2Color(com.alretia.moduleprofile.R.color.color_A3A3A3))
        } else {
            binding?.tvState?.text =
                res2String(com.alretia.moduleprofile.R.string.already_set)
            binding?.tvState?.setTextColor(res2Color(com.alretia.moduleprofile.R.color.color_00B14F))
        }
        // Runs in both branches, so a label hidden earlier by setSetStateText shows again.
        binding?.tvState.visible()
        return this
    }

    fun setSetStateText(text: CharSequence): MineCellView {
        binding?.tvState?.text = text
        // Empty text hides the label, so the same call both clears and removes the status cell.
        binding?.tvState?.visibility = viewVisible(text.isNotEmpty())
        return this
    }
}
