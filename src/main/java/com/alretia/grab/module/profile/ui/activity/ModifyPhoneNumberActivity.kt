/*
 * Drives a screen where the user either sets a phone number for the first time or replaces the
 * current one, chosen by the isSetPhone route argument. ARouter fills the two route fields before
 * views are built. After that, the activity subscribes to the view model's state and event streams
 * and sends it an Init intent. Typing, choosing a country code and pressing confirm are all sent
 * to the view model as intents. The view model answers with a ViewState, which drives the mode,
 * country code and loading indicator, and with one-off events for toasts, errors, the button state
 * and success. Success posts a result and closes the screen.
 */
package com.alretia.grab.module.profile.ui.activity

import android.graphics.Color
import android.text.InputType
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.grab.libcommon.utils.SpanUtils
import com.alretia.grab.module.profile.ui.dialogfragment.CountryCodeDialog
import com.alretia.grab.module.profile.viewmodel.ModifyPhoneNumberViewModel
import com.alretia.libbase.arouter.ActivityResultDispatcher
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.data.CountryCode
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.gone
import com.alretia.libbase.ext.visible
import com.alretia.libbase.util.ToastHelper
import grab.user.UserManager
import app.dialog.showAllowingStateLoss
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import os.android.LogTrace
import profile.binding.ModifyPhoneNumberBinding
import xml.ui.loading.LoadingState
import xml.ui.view.onSingleClick
import kotlin.jvm.JvmField

@Route(path = "/user/modifyPhoneNumber")
class ModifyPhoneNumberActivity : BaseActivity<ModifyPhoneNumberBinding>() {

    @Autowired(name = "isSetPhone")
    @JvmField
    var isSetPhone = false

    /**
     * Passed unchanged into Init and may remain null if the caller supplies nothing.
     */
    @Autowired(name = "culPhoneCode")
    @JvmField
    var culPhoneCode: String? = null

    private val viewModel: ModifyPhoneNumberViewModel by viewModels()

    override fun onBeforeViews() {
        isFitsSystemWindows = false
        // Injection must happen here because onAfterViews builds Init from these fields; injecting
        // later would send the defaults.
        ARouter.getInstance().inject(this)
    }

    override fun onAfterViews() {
        observeViewModel()
        setupTextChangeListener()
        setupClickListeners()
    }

    override fun inflateViewBinding(inflater: LayoutInflater): ModifyPhoneNumberBinding {
        return ModifyPhoneNumberBinding.inflate(inflater)
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Collection pauses below STARTED and resumes when the screen returns, so the whole
            // state is rendered again after the activity comes back.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    renderPhoneNumber(state)
                    // A null country is ignored inside renderCountryCode, so the previous label
                    // stays.
                    renderCountryCode(state.selectCountryCode)
                    renderLoading(state.loadingState)

                }
            }
        }
        // Events are collected for the whole lifetime of lifecycleScope, not only while started,
        // so they are handled even when the activity is stopped.
        viewModel.uiEvent.onEach {
            handleUiEvent(it)
        }.launchIn(lifecycleScope)
        // Sent after both collectors have been launched and carries the injected route arguments,
        // so the view model decides between set and modify mode.
        viewModel.sendUiIntent(
            ModifyPhoneNumberViewModel.Intent.Init(
                isSetPhone = isSetPhone,
                culPhoneCode = culPhoneCode
            )
        )
    }

    private fun handleUiEvent(uiEvent: ModifyPhoneNumberViewModel.Event) {
        when (uiEvent) {
            is ModifyPhoneNumberViewModel.Event.Toast -> {
                ToastHelper.showShort(uiEvent.toast)
            }

            is ModifyPhoneNumberViewModel.Event.PhoneNumberInvalid -> {
                showError(uiEvent.message)
            }

            is ModifyPhoneNumberViewModel.Event.SubmitEnable -> {
                submitEnable(uiEvent.enable)
            }

            is ModifyPhoneNumberViewModel.Event.SubmitSuccess -> {
                submitSuccess()
            }

            is ModifyPhoneNumberViewModel.Event.HideError -> {
                hideError()
            }
        }
    }

    private fun hideError() {
        binding.errorMessage.gone()
    }

    private fun submitSuccess() {
        // Posts true with 257 through the dispatcher before finish, so the result is published
        // while this activity still exists.
        ActivityResultDispatcher.postResult(
            257, true
        )
        finish()
    }


    private fun submitEnable(enable: Boolean) {
        binding.confirmButton.isEnabled = enable
    }

    private fun showError(message: String) {
        binding.errorMessage.apply {
            setText(message)
            visible()

        }
    }

    private fun renderPhoneNumber(state: ModifyPhoneNumberViewModel.State) {
        // Set mode hides the current-number row. Modify mode shows the stored code and number from
        // UserManager, each falling back to empty text when the user info or the field is null,
        // with 4dp gaps between the parts.
        if (state.isSetPhone) {
            binding.titleBar.setTitle("设置手机号")
            binding.confirmButton.setText("确认设置")
            binding.currentPhone.gone()
        } else {
            binding.titleBar.setTitle("修改手机号")
            binding.confirmButton.setText("确认添加")
            binding.currentPhone.setText(
                SpanUtils().append("当前手机号").appendSpace(4f.dp2px())
                    .append(UserManager.userInfo?.phoneNumberCode ?: "")
                    .appendSpace(4f.dp2px())
                    .append(UserManager.userInfo?.contactMobile ?: "").create()
            )
            binding.currentPhone.visible()
        }
    }

    fun renderLoading(state: LoadingState) {
        // The flag maps straight onto the base class's tip loading, shown or dismissed on every
        // state emission.
        if (state.show) {
            showTipLoading()
        } else {
            dismissTipLoading()
        }
    }

    fun renderCountryCode(selectCountry: CountryCode?) {
        val selectCountryVar = selectCountry ?: return
        binding.countryCode.setText(
            SpanUtils()
                .append(selectCountryVar.countryShortName)
                .appendSpace(4f.dp2px())
                .append(selectCountryVar.countryCode)
                .create()
        )
    }

    private fun setupClickListeners() {
        binding.confirmButton.onSingleClick {

            // Submit carries no data; the view model works from the input it has already received
            // through InputPhoneNumber.
            viewModel.sendUiIntent(ModifyPhoneNumberViewModel.Intent.Submit)
        }
        binding.countryCode.onSingleClick {

            // A new dialog is built on every click. Its listener returns the chosen code as an
            // intent, and the selection comes back through ViewState into renderCountryCode.
            val mCountryCodeDialog =
                CountryCodeDialog.create().apply {
                    setChoiceCountryCodeListener { countCode ->
                        viewModel.sendUiIntent(ModifyPhoneNumberViewModel.Intent.SelectCountryCode(countCode))
                    }
                }
            val supportFragmentManager=supportFragmentManager
            // Every show uses the same "SelectCountry" tag, which is what lets an earlier instance
            // be found here and reused.
            val oldfragment =
                supportFragmentManager.findFragmentByTag("SelectCountry") as? CountryCodeDialog
            if (oldfragment != null

            ) {
                LogTrace.d("DialogFragment","isStateSaved:${oldfragment.isStateSaved},"+"isVisible:${oldfragment.isVisible},"+"isHidden:${oldfragment.isHidden},"+"isRemoving:${oldfragment.isRemoving},"+"isAdded:${oldfragment.isAdded},"+"old:$oldfragment")
                // A dialog that is already added is left as it is and a new one is shown below
                if (!oldfragment.isAdded) {
                    // Once the manager has saved its state, the plain show would throw from its
                    // commit, so the state-loss variant is used and the reused dialog keeps its
                    // original listener.
                    if (supportFragmentManager.isStateSaved) {
                        oldfragment.showAllowingStateLoss(supportFragmentManager, "SelectCountry")
                        return@onSingleClick
                    }
                    oldfragment.show(supportFragmentManager, "SelectCountry")
                    return@onSingleClick
                }
            }
            LogTrace.d("DialogFragment","isVisible:${mCountryCodeDialog.isVisible} "+"isHidden:${mCountryCodeDialog.isHidden} "+"isStateSaved:${supportFragmentManager.isStateSaved} "+"new:$mCountryCodeDialog")
            // The same saved-state check applies to the new dialog.
            if (supportFragmentManager.isStateSaved) {
                mCountryCodeDialog.showAllowingStateLoss(supportFragmentManager, "SelectCountry")
            }
            else {
                mCountryCodeDialog.show(supportFragmentManager, "SelectCountry")
            }

        }
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                // The back button closes the screen without posting any result.
                finish()
            }

        })
    }

    private fun setupTextChangeListener() {

        // The rounded grey background for the input row is built in code rather than taken from
        // the layout.
        binding.llInput.background = ShapeBuilder()
            .setColor(Color.parseColor("#F5F5F5"))
            .setCornerRadius(255, 8f.dp2px_f())
            .build()
        binding.phoneInput.apply {
            // Every edit, including clearing the field, sends the full text. Validation errors and
            // the confirm button's enabled state come back as events.
            doAfterTextChanged {
                viewModel.sendUiIntent(
                    ModifyPhoneNumberViewModel.Intent.InputPhoneNumber(
                        it.toString()
                    )
                )
            }
            hint = "请输入新手机号码"
            inputType = InputType.TYPE_CLASS_PHONE;
        }


    }
}
