/*
 * Shows a centered dialog where the user types a new email address, checks it as they type, and
 * submits it through MineViewModel. Edits pass through input filters and a text watcher that
 * enable or disable the confirm button. A confirm click sends a ModifyEmail intent. The view
 * model's state and events return through initObserver to drive the loading indicator, toasts, the
 * success callback and dismissal. onCreateView must set binding before onViewCreated runs initView
 * and then initObserver.
 */
package com.alretia.grab.module.profile.ui.dialogfragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.grab.module.profile.viewmodel.MineViewModel
import com.alretia.lib_network.eventtracker.EventTracker
import com.alretia.libbase.ext.collectWithLifecycleAllowNull
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.ext.shortToast
import com.alretia.libbase.util.ToastHelper
import com.alretia.moduleprofile.R
import grab.user.UserManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import loading.TipLoadingHandler
import os.android.dialog.DialogOption
import profile.binding.ModifyEmailDialogBinding
import app.dialog.ConfigDialogFragment
import ui.dialog.center
import xml.ui.view.onSingleClick

class ModifyEmailDialogFragment :
    ConfigDialogFragment<DialogOption>() {

    companion object {
        /**
         * Upper bound on characters in the email field, enforced by the first input filter.
         */
        private const val MAX_LENGTH = 100
        /**
         * Builds the fragment through applyConfigArgument with a default DialogOption.
         */
        fun create(): ModifyEmailDialogFragment {
            return ModifyEmailDialogFragment().applyConfigArgument(DialogOption())
        }
    }

    private lateinit var binding: ModifyEmailDialogBinding

    private var loadingHandler: TipLoadingHandler? = null

    private val viewModel: MineViewModel by viewModels()

    /**
     * Set through setModifyEmailSuccessBlock; while null, a success only shows a toast and
     * dismisses the dialog.
     */
    private var onSuccess: (() -> Unit)? = null

    private val chineseOrSpacePattern = Regex("[\\u4e00-\\u9fa5\\s]")

    /**
     * On success, isAddEmail picks the toast text, and the callback runs before the dialog is
     * dismissed; events other than the two handled cases are ignored.
     */
    private fun handleUiEvent(event: MineViewModel.MineEvent) {
        when (event) {
            is MineViewModel.MineEvent.ModifyEmailSuccess -> {
                val toastMessage =
                    if (event.isAddEmail) R.string.add_success else R.string.modify_success
                ToastHelper.showShort(res2String(toastMessage))
                onSuccess?.invoke()
                // The answer may come after the app went to the background and saved its state.
                dismissAllowingStateLoss()
            }

            is MineViewModel.MineEvent.Toast -> {
                ToastHelper.showShort(event.toast)
            }

            else -> {}
        }
    }

    /**
     * Loading state is ignored while loadingHandler is null, so onViewCreated creates the handler
     * before calling this.
     */
    private fun initObserver() {
        viewModel.uiState.collectWithLifecycleAllowNull(this) {
            loadingHandler?.let { handler ->
                if (it.loadingState.show) {
                    handler.showTipLoading()
                } else {
                    handler.dismissTipLoading()
                }
            }
        }
        viewModel.uiEvent.onEach {
            handleUiEvent(it)
        }.launchIn(lifecycleScope)
    }

    private fun initView() {
        binding.root.background = ShapeBuilder()
            .setCornerRadius(255, dp2px_f(16f))
            .setColor(res2Color(android.R.color.white))
            .build()

        binding.editEmail.background = ShapeBuilder()
            .setCornerRadius(255, dp2px_f(8f))
            .setStroke(dp2px(1f), res2Color(R.color.color_A3A3A3))
            .build()

        //初始化不能输入中文或者空格
        binding.editEmail.filters = arrayOf(
            InputFilter.LengthFilter(MAX_LENGTH),
            InputFilter { source, _, _, _, _, _ ->
                if (chineseOrSpacePattern.containsMatchIn(source)) "" else null
            }
        )

        binding.editEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Runs after every accepted edit, so the button state always follows the current text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val email = s.toString()
                updateConfirmButton(email)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.tvConfirmModify.onSingleClick {
            modifyEmail()
        }

        binding.ivClose.onSingleClick { dismiss() }

        updateCurrentEmail()
    }

    /**
     * Empty input only shows a toast; otherwise the confirm is tracked and the intent is sent, and
     * its result comes back as a MineEvent.
     */
    private fun modifyEmail() {
        val newEmail = binding.editEmail.text?.toString().orEmpty()
        if (newEmail.isEmpty()) {
            shortToast(res2String(R.string.please_email_msg))
            return
        }
        EventTracker.trackConfirmModifyEmail()
        viewModel.sendUiIntent(MineViewModel.MineIntent.ModifyEmail(newEmail))
    }

    private fun updateConfirmButton(email: String) {
        val tv = binding.tvConfirmModify
        val isValid = Patterns.EMAIL_ADDRESS.matcher(email).matches()
        tv.isEnabled = isValid
        tv.setTextColor(res2Color(if (isValid) R.color.color_00B14F else R.color.color_A3A3A3))
    }

    private fun updateCurrentEmail() {
        val currentEmail = UserManager.userInfo?.email
        // Missing user info and an empty email both show the unset text.
        if (currentEmail.isNullOrEmpty()) {
            binding.tvEmail.text = res2String(R.string.email_unset)
            binding.tvEmail.setTextColor(res2Color(R.color.color_00B14F))
        } else {
            binding.tvEmail.text = res2String(R.string.current_email, currentEmail)
            binding.tvEmail.setTextColor(res2Color(R.color.color_676767))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ModifyEmailDialogBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    override fun onOptionCreated(option: DialogOption) {
        option.center(requireActivity())
        // Taps outside the dialog do not dismiss it; the close icon and a successful change do.
        option.isCanceledOnTouchOutside = false
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Built from the activity, so it can only be created once the fragment is attached.
        loadingHandler = TipLoadingHandler(requireActivity())
        initView()
        initObserver()
    }

    /**
     * Register this before a change can succeed; the block runs once for each success event.
     */
    fun setModifyEmailSuccessBlock(block: () -> Unit) {
        this.onSuccess = block
    }

}
