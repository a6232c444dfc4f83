/*
 * A bottom-anchored panel with close, complaint and contact-driver buttons. Touching outside and
 * the back key are both turned off, so the panel leaves only through its three buttons. Each
 * button runs its callback from DialogActions and then dismisses. Callers set those callbacks with
 * onActions, chained after create, before showing the panel.
 */
package com.alretia.grab.module.trip.presentation.dialog

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.ConfigDialogFragment
import com.pridatro.lib.common.R
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.res2Color
import os.android.dialog.DialogOption
import trip.binding.NotBoardedOptionsBinding
import ui.dialog.bottom
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

class NotPickedUpOptionsPanel : ConfigDialogFragment<DialogOption>() {

    /**
     * Every callback defaults to an empty lambda, so any callback the caller leaves unset does
     * nothing.
     */
    data class DialogActions(
        var onComplaint: () -> Unit = {},      // 投诉回调
        var onContactDriver: () -> Unit = {},   // 联系司机回调
        var close: () -> Unit = {}                // 关闭回调
    )

    private var _binding: NotBoardedOptionsBinding? = null
    /**
     * Throws if read before onCreateView sets _binding. Only setupUI and setupListeners read it,
     * and both run after the view exists.
     */
    private val binding get() = _binding!!

    /**
     * The callbacks live only in this field, so a panel that the system recreates starts again
     * with the empty defaults.
     */
    private var actions = DialogActions()

    companion object {
        const val TAG = "NotPickedUpOptionsPanel"

        fun create(): NotPickedUpOptionsPanel = NotPickedUpOptionsPanel().applyConfigArgument(
            DialogOption()
        )
    }

    override fun onOptionCreated(option: DialogOption) {
        option.apply {
            isCanceledOnTouchOutside = false
            isCanCancelForBackKey = false
            bottom()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = NotBoardedOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupListeners()
    }

    /**
     * The block changes the existing actions object. For example, create().onActions { onComplaint
     * = { } } sets one callback and leaves the others as they were. It returns this so calls can
     * be chained.
     */
    fun onActions(block: DialogActions.() -> Unit): NotPickedUpOptionsPanel = apply {
        block(actions)
    }

    private fun setupUI() {
        var drawable = createButtonBackground()
        binding.tvContactDriver.background = drawable
        // The complaint button gets a new drawable from the shared constant state rather than the
        // same instance. This way the two buttons do not share one Drawable's bounds and state.
        binding.tvComplaint.background = drawable.constantState?.newDrawable()
        binding.root.background = ShapeBuilder()
            .setColor(Color.WHITE)
            .setCornerRadius(0, 16f.dp2px_f())
            .setCornerRadius(1, 16f.dp2px_f())
            .build()

    }

    private fun createButtonBackground(): Drawable = ShapeBuilder()
        .setCornerRadius(255, 8f.dp2px_f())
        .setColor(R.color.black_05.res2Color())
        .build()

    private fun setupListeners() {
        binding.apply {
            ivClose.onSingleClick(object : OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    // Each handler runs the caller's callback first and dismisses afterwards, so
                    // the callback runs while the panel is still attached.
                    actions.close()
                    dismiss()
                }
            })

            tvComplaint.onSingleClick(object : OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    actions.onComplaint()
                    dismiss()
                }
            })

            tvContactDriver.onSingleClick(object : OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    actions.onContactDriver()
                    dismiss()
                }
            })
        }
    }
}
