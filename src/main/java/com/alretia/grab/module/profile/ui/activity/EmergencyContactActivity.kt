/*
 * An emergency-contact screen that edits a contact's name and phone, picks a country code and
 * submits them through EmergencyContactViewModel in a one-way loop. Field edits, the country
 * picker and the submit button each send an Intent to the view model. The view model's State comes
 * back to draw the loading tip, country code, submit button and text fields. One-off Events from
 * uiEvent either show a toast or, on submit success, post a result and close the screen.
 * onAfterViews starts observing and sends InitIntent before setupViews attaches the listeners.
 */
package com.alretia.grab.module.profile.ui.activity

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.grab.libcommon.utils.SpanUtils
import com.alretia.grab.module.profile.ui.dialogfragment.CountryCodeDialog
import com.alretia.grab.module.profile.viewmodel.EmergencyContactViewModel
import com.alretia.grab.module.profile.viewmodel.EmergencyContactViewModel.Event
import com.alretia.grab.module.profile.viewmodel.EmergencyContactViewModel.Intent
import com.alretia.lib_network.eventtracker.EventTracker
import com.alretia.libbase.arouter.ActivityResultDispatcher
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.data.CountryCode
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.ext.setTextIfChanged
import com.alretia.moduleprofile.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import os.android.LogTrace
import app.dialog.showAllowingStateLoss
import app.toast.showShortToast
import profile.binding.EmergencyActivityBinding
import xml.ui.loading.LoadingState
import xml.ui.view.onSingleClick

@Route(path = "/profile/emergencyContactPage")
class EmergencyContactActivity : BaseActivity<EmergencyActivityBinding>() {

    private val viewModel: EmergencyContactViewModel by viewModels()

    companion object {
        // 名字过滤器：只支持中文和英文字母
        private val NAME_FILTER = InputFilter { source, _, _, _, _, _ ->
            val regex = Regex("^[a-zA-Z\u4e00-\u9fa5]+$")
            // 检查输入的每个字符是否为合法字符：字母或中文字符
            if (source.any { !regex.matches(it.toString()) }) {
                "" // 如果包含非法字符，过滤掉
            } else {
                null // 返回 null 表示允许改变输入
            }
        }

        // Key under which a successful submit is posted to ActivityResultDispatcher, with null
        // data.
        const val EMERGENCY_REQUEST_CODE = 31
    }


    override fun inflateViewBinding(inflater: LayoutInflater): EmergencyActivityBinding {
        return EmergencyActivityBinding.inflate(inflater)
    }

    override fun onAfterViews() {
        observeViewModel()
        setupViews()
    }

    override fun onBeforeViews() {
        super.onBeforeViews()
        ARouter.getInstance().inject(this)
        isFitsSystemWindows = false
    }

    override fun onResume() {
        super.onResume()
        EventTracker.trackEmergencyContactPage()
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // State collection is cancelled when the screen drops below STARTED and starts again
            // when it returns, so fields are not rendered while in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { uiState ->
                        handlerUiState(uiState)
                    }
                }
            }
        }
        // Events are collected in lifecycleScope without the STARTED gate, so a toast or submit
        // success is handled until the activity is destroyed.
        viewModel.uiEvent.onEach {
            handleUiEvent(it)
        }.launchIn(lifecycleScope)

        // Sent once for each onAfterViews call, after both collectors are launched.
        viewModel.sendUiIntent(Intent.InitIntent)
    }

    /**
     * Every state emission redraws all four parts, so each render step has to tolerate repeated
     * identical values.
     */
    private fun handlerUiState(uiState: EmergencyContactViewModel.EmergencyContactState) {
        renderLoading(uiState.loadingState)
        renderCountryCode(uiState.selectCountryCode)
        renderSubmitButton(uiState)
        renderUserInfo(uiState)
    }

    /**
     * The watchers added in setupViews fire on programmatic text changes too and send the text
     * back as an intent. setTextIfChanged is used here for that reason.
     */
    private fun renderUserInfo(uiState: EmergencyContactViewModel.EmergencyContactState) {
        binding.editFullName.setTextIfChanged(uiState.contactName)
        binding.editContactPhone.setTextIfChanged(uiState.contactPhone)
    }

    private fun renderSubmitButton(uiState: EmergencyContactViewModel.EmergencyContactState) {
        binding.btnConfirmAdd.isEnabled = uiState.submitEnable
        // The same button serves both adding and modifying, and only its label depends on
        // isAddEmergencyContact.
        binding.btnConfirmAdd.text = if (uiState.isAddEmergencyContact) {
            res2String(R.string.sure_add)
        } else {
            res2String(R.string.confirm_modify)
        }
    }

    private fun renderCountryCode(countryCode: CountryCode?) {
        // With no selected code, the previous text of tvCountryCode is left as it was.
        if (countryCode == null) return
        // The label is the country short name, a 4dp gap, then the dial code, all in one spanned
        // string.
        val countryCodeShow = SpanUtils()
            .append(countryCode.countryShortName)
            .appendSpace(dp2px(4f))
            .append(countryCode.countryCode)
            .create()
        binding.tvCountryCode.text = countryCodeShow
    }

    private fun renderLoading(loadingState: LoadingState) {
        if (loadingState.show) {
            showTipLoading()
        } else {
            dismissTipLoading()
        }
    }

    private fun handleUiEvent(event: Event) {
        when (event) {
            is Event.ToastEvent -> showShortToast(event.message)
            is Event.SubmitSuccessEvent -> handlerSubmitSuccess()
        }
    }

    private fun handlerSubmitSuccess() {
        // The caller waiting on EMERGENCY_REQUEST_CODE gets null data and must reload the contact
        // itself.
        ActivityResultDispatcher.postResult(EMERGENCY_REQUEST_CODE, null)
        finish()
    }

    private fun setupViews() {
        // 添加名字过滤器
        binding.editFullName.apply {
            // The existing filters are copied and NAME_FILTER is appended, so filters already set
            // on the field keep applying.
            filters = filters.toMutableList().apply {
                add(NAME_FILTER) // 添加输入过滤器
            }.toTypedArray()
        }

        binding.clContact.background = ShapeBuilder()
            .setCornerRadius(255, dp2px_f(8f))
            .setStroke(dp2px(1f), res2Color(R.color.color_1A000000))
            .build()

        binding.titleBar.setLineVisible(false)
            .setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar?) {
                    finish()
                }
            })
        // The tracking call runs on every click, whatever the outcome of the submit.
        binding.btnConfirmAdd.onSingleClick {
            viewModel.sendUiIntent(Intent.SubmitIntent)
            EventTracker.trackSetEmergencyContact()
        }

        binding.editContactPhone.apply {
            hint = res2String(R.string.please_input_contact_phone)
            inputType = InputType.TYPE_CLASS_PHONE
            // 设置输入变化监听器
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) = Unit

                // The full current text is sent on each edit, so the view model always holds the
                // latest phone string.
                override fun afterTextChanged(s: Editable?) {
                    viewModel.sendUiIntent(
                        Intent.InputContactPhoneIntent(s.toString())
                    )
                }
            })
        }
        binding.editFullName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                Unit

            // Text arriving here has already passed NAME_FILTER.
            override fun afterTextChanged(s: Editable?) {
                viewModel.sendUiIntent(Intent.InputContactNameIntent(s.toString()))
            }

        })
        binding.tvCountryCode.onSingleClick {
            // A new dialog is built on every click, even when an earlier one under the same tag is
            // reused below.
            val dialog = CountryCodeDialog.create()
            // Only this new dialog gets the listener; a reused old dialog keeps whatever listener
            // it already had.
            dialog.setChoiceCountryCodeListener { countryCode ->
                viewModel.sendUiIntent(Intent.SelectCountryCodeIntent(countryCode))
            }

            // 获取 FragmentManager
            val fragmentManager = supportFragmentManager
            val tag = "countryCodeDialog"
            // 检查是否已有同 tag 的对话框
            val oldFragment = fragmentManager.findFragmentByTag(tag) as? CountryCodeDialog

            if (oldFragment != null) {
                val log = "isStateSaved:${oldFragment.isStateSaved}," +
                        "isVisible:${oldFragment.isVisible}," +
                        "isHidden:${oldFragment.isHidden}," +
                        "isRemoving:${oldFragment.isRemoving}," +
                        "isAdded:${oldFragment.isAdded}," +
                        "old:$oldFragment"
                LogTrace.d("DialogFragment", log)
                // 如果旧的对话框还没有 add，就直接显示它
                if (!oldFragment.isAdded) {
                    // DialogFragment.show commits its transaction with commit, which throws once
                    // the FragmentManager has saved state. That case switches to the state-loss
                    // variant.
                    if (fragmentManager.isStateSaved) {
                        // 状态已保存时，允许状态丢失地显示对话框
                        oldFragment.showAllowingStateLoss(fragmentManager, tag)
                    } else {
                        oldFragment.show(fragmentManager, tag)
                    }
                    return@onSingleClick
                }
            }
            // 日志记录
            LogTrace.d(
                "DialogFragment",
                "isVisible:${dialog.isVisible} " +
                        "isHidden:${dialog.isHidden} " +
                        "isStateSaved:${fragmentManager.isStateSaved} " +
                        "new:$dialog"
            )
            // 否则显示新的对话框
            if (fragmentManager.isStateSaved) {
                // 状态已保存时，允许状态丢失地显示对话框
                dialog.showAllowingStateLoss(fragmentManager, tag)
            } else {
                dialog.show(fragmentManager, tag)
            }
        }
    }
}
