/*
 * Shows a centered dialog in which the user edits their nickname, checks the input on each
 * keystroke and submits it through MineViewModel. Each text change runs validateNickname, which
 * shows one error line and enables the confirm button only for a non-empty, allowed, size-limited
 * nickname that differs from the current one. Confirm sends a ModifyNickName intent. The view
 * model's state then toggles a loading tip, and its events show toasts. On success, the dialog
 * passes the new name to the block given to setModifySuccessBlock and then dismisses itself.
 */
package com.alretia.grab.module.profile.ui.dialogfragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.dialog.ConfigDialogFragment
import profile.binding.ModifyNicknameDialogBinding
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.grab.module.profile.viewmodel.MineViewModel
import com.alretia.grab.module.profile.viewmodel.MineViewModel.MineEvent
import com.alretia.libbase.ext.collectWithLifecycleAllowNull
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.ext.setTextLimit
import com.alretia.libbase.ext.shortToast
import com.alretia.libbase.ext.visibleOrGone
import com.alretia.libbase.util.ToastHelper
import com.alretia.moduleprofile.R
import grab.user.UserManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import loading.TipLoadingHandler
import os.android.dialog.DialogOption
import ui.dialog.center
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

/**
 * 修改昵称弹窗页
 */
class ModifyNicknameDialog : ConfigDialogFragment<DialogOption>() {
    /**
     * Assigned in onCreateView, so reading it before the view exists throws.
     */
    private lateinit var binding: ModifyNicknameDialogBinding
    private val viewModel: MineViewModel by viewModels()
    /**
     * Stays null until onViewCreated, which is why the state collector reaches it through a safe
     * call.
     */
    private var loadingHandler: TipLoadingHandler? = null
    /**
     * If no block was set, a success only toasts and dismisses.
     */
    private var onModifySuccess: ((String) -> Unit)? = null

    companion object {
        /**
         * The limit is counted in UTF-8 bytes, not characters: 30 ASCII letters fit, but 11
         * characters of 3 bytes each give 33 bytes and fail.
         */
        private const val MAX_INPUT_BYTE_SIZE = 30

        // 允许的字符集合：中文/英文/数字/部分标点
        private val ALLOWED_PATTERN =
            Regex("^[\\u4e00-\\u9fa5_a-zA-Z0-9~!@#\$%^&*()_+{}|:\"<>?\\[\\]';,./~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+\u300c\u300d|\uff1a\u201c\u300a\u300b\uff1f]+\$")

        /**
         * Builds the fragment with a default DialogOption attached as its argument.
         */
        fun create(): ModifyNicknameDialog =
            ModifyNicknameDialog().applyConfigArgument(DialogOption())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ModifyNicknameDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onOptionCreated(option: DialogOption) {
        option.center(requireActivity())
        // Taps outside the dialog do not close it, so the close icon is the visible way out.
        option.isCanceledOnTouchOutside = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built before initObserver so that the first loading state it collects can already reach
        // the handler.
        loadingHandler = TipLoadingHandler(requireActivity())
        initView()
        initObserver()
    }

    private fun initView() {
        binding.root.background = ShapeBuilder()
            .setCornerRadius(255, dp2px_f(16f))
            .setColor(res2Color(android.R.color.white)).build()
        // Falls back to an empty string when there is no user info, so any valid non-empty input
        // counts as changed.
        val originNickname = UserManager.userInfo?.nikeName ?: ""
        binding.tvNickname.setTextLimit(
            res2String(R.string.current_nickname, originNickname), 36
        )
        binding.editNickname.background = ShapeBuilder()
            .setCornerRadius(255, dp2px_f(8f))
            .setStroke(dp2px(1f), res2Color(R.color.color_A3A3A3))
            .build()

        // Validation runs only on text changes, so until the first edit the confirm button keeps
        // the state the layout gives it.
        binding.editNickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateNickname(s.toString(), originNickname)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        binding.tvConfirmModify.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                modifyNickname()
            }
        })

        binding.ivClose.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                dismiss()
            }
        })

    }

    private fun modifyNickname() {
        val nickName = binding.editNickname.text?.toString() ?: ""
        if (nickName.isEmpty()) {
            shortToast(res2String(R.string.please_nickname))
            return
        }
        // The outcome arrives later as a MineEvent through uiEvent, not as a return value.
        viewModel.sendUiIntent(MineViewModel.MineIntent.ModifyNickName(nickName))

    }

    /**
     * Returns the confirm button, but the only caller ignores the result.
     */
    private fun validateNickname(input: String, origin: String): AppCompatTextView {
        // An empty field is not flagged, so clearing the input hides the special-symbol error.
        val isBoolean = if (input.isNotEmpty() && !ALLOWED_PATTERN.matches(input)) {
            binding.tvInputError.setText(res2String(R.string.not_include_special_symbols))
            true
        } else {
            false
        }
        // 实时输入检测（仅当超过最大limit时提示）
        val inputByteSize = input.toByteArray(Charsets.UTF_8).size
        // For example, 31 bytes is over the limit and 30 is not.
        val isOverMax  = inputByteSize > MAX_INPUT_BYTE_SIZE
        // 特殊字符提示优先于长度提示
        if (isOverMax && !isBoolean) {
            // Sets the length message only when no symbol error was set, so a single line never
            // mixes the two messages.
            binding.tvInputError.setText("昵称超过最大长度限制")
        }
        // Shows the error line when either check fails and hides it otherwise.
        binding.tvInputError.visibleOrGone(isBoolean || isOverMax)
        val bordValidateResult =input.isNotEmpty() && !isBoolean && !isOverMax
        // Input equal to the current nickname, e.g. "abc" against "abc", disables confirm without
        // showing any error.
        val canModity = bordValidateResult && input != origin
        binding.tvConfirmModify.apply {
            isEnabled = canModity
            setTextColor(
                res2Color(
                    if (canModity) R.color.color_00B14F else R.color.color_A3A3A3
                )
            )
        }
        return binding.tvConfirmModify
    }

    private fun initObserver() {
        viewModel.uiState.collectWithLifecycleAllowNull(this) { state ->
            // 加载状态处理
            loadingHandler?.also { loading ->
                with(state.loadingState) {
                    if (show) loading.showTipLoading() else loading.dismissTipLoading()
                }
            }
        }
        // Collected in the fragment's lifecycleScope, so events keep being handled until the
        // fragment is destroyed.
        viewModel.uiEvent.onEach(::handleUiEvent).launchIn(lifecycleScope)
    }

    private fun handleUiEvent(event: MineEvent) {
        when (event) {
            is MineEvent.Toast -> ToastHelper.showShort(event.toast)
            is MineEvent.ModifyNickNameSuccess -> {
                ToastHelper.showShort(res2String(R.string.modify_success))
                // The callback runs before dismiss, while the fragment is still attached.
                onModifySuccess?.invoke(event.nickName)
                // The answer may come after the app went to the background and saved its state.
                dismissAllowingStateLoss()
            }
            else -> {}
        }
    }

    /**
     * Replaces any block set earlier.
     */
    fun setModifySuccessBlock(block: (String) -> Unit) {
        onModifySuccess = block
    }
}
