/*
 * Drives the emergency contact screen as an MVI view model: intents from the UI update an
 * immutable state, and one-off events carry toasts and the submit outcome back. Init fills the
 * form from the user info read at construction and picks the stored country code, falling back to
 * +65 when the configuration has no matching entry. Name and phone edits recompute whether submit
 * is enabled by comparing the input with the stored contact. Submit resolves the selected country
 * code again from the database, checks the cleaned number against that entry's pattern, and sends
 * an update request while loading is shown. It then reports success or failure.
 */
package com.alretia.grab.module.profile.viewmodel

import androidx.lifecycle.viewModelScope
import com.alretia.grab.libcommon.utils.PhoneNumberUtils
import com.alretia.libbase.data.CountryCode
import com.alretia.libbase.db.AppDatabase
import com.alretia.libbase.ext.res2String
import com.alretia.moduleprofile.R
import component.biz.BizResult
import grab.user.UserManager
import grab.user.data.model.UserInfo
import grab.user.data.model.UserUpdateRequest
import grab.user.data.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import os.android.OsAndroidComponent
import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState
import xml.ui.loading.LoadingState

/**
 * The three nested types below are the state, intent and event type arguments of MviViewModel.
 */
class EmergencyContactViewModel : MviViewModel<
        EmergencyContactViewModel.EmergencyContactState,
        EmergencyContactViewModel.Intent,
        EmergencyContactViewModel.Event>() {
    private val userRepository = UserRepository.instance
    /**
     * Read once when the view model is built, so every later comparison and request uses this same
     * value; null means there is no user and so no stored contact.
     */
    val userInfo = UserManager.userInfo

    // 默认国家码
    private val defaultCountryCode =
        CountryCode(countryShortName = "新加坡", countryName = "新加坡", countryCode = "+65")

    /**
     * 紧急联系人页面的MVI状态
     *
     * 管理紧急联系人相关的界面状态，包括输入字段、加载状态和表单验证
     */
    data class EmergencyContactState(
        val selectCountryCode: CountryCode? = null,
        val contactName: String = "",
        val contactPhone: String = "",
        val loadingState: LoadingState = LoadingState.create(),
        val submitEnable: Boolean = false,
        // 是否添加紧急联系人
        val isAddEmergencyContact: Boolean = false
    ) : UiState

    /**
     * 紧急联系人页面的用户意图
     *
     * 定义用户可以执行的所有操作，包括输入联系人信息、选择国家码、提交表单等
     */
    sealed interface Intent : UiIntent {
        data object InitIntent : Intent {
            override fun toString(): String {
                return "Init"
            }
        }

        /**
         * The carried text replaces the whole field in state.
         */
        data class InputContactNameIntent(val contactName: String) : Intent
        data class InputContactPhoneIntent(val contactPhone: String) : Intent
        data object SubmitIntent : Intent {
            override fun toString(): String {
                return "Submit"
            }
        }

        data class SelectCountryCodeIntent(val countryCode: CountryCode) : Intent
    }

    /**
     * 紧急联系人页面的UI事件
     *
     * 定义单次UI事件，如显示Toast消息和提交成功等
     */
    sealed interface Event : UiEvent {
        data class ToastEvent(val message: String) : Event
        data object SubmitSuccessEvent : Event {
            override fun toString(): String {
                return "SubmitSuccess"
            }
        }
    }

    /**
     * Starts with no country code and submit disabled; InitIntent fills in the real values.
     */
    override fun initState(): EmergencyContactState {
        return EmergencyContactState()
    }

    override fun onHereDispatcherUiIntent(uiIntent: Intent) {
        when (uiIntent) {
            is Intent.InputContactNameIntent -> inputContactName(uiIntent.contactName)

            is Intent.InputContactPhoneIntent -> inputContactPhone(uiIntent.contactPhone)

            is Intent.SelectCountryCodeIntent -> selectCountryCode(uiIntent.countryCode)

            // init and submit both launch coroutines, so this dispatch returns before their state
            // changes land.
            Intent.InitIntent -> init()

            Intent.SubmitIntent -> submit()
        }
    }

    /**
     * 通用配置数据访问对象
     *
     * 使用懒加载方式获取，用于查询数据库中的国家码配置
     */
    private val commonConfigDao by lazy {
        // Created on first use, which happens inside getCountryCode's IO context, so the database
        // lookup never runs on the caller's thread.
        AppDatabase.getDatabase(OsAndroidComponent.applicationContext).commonConfigDao()
    }

    private fun init() = viewModelScope.launch {
        // When no configured entry matches this code, the +65 default is selected instead.
        val phoneCode = userInfo?.emergencyContactMobileCode
        (getCountryCode(phoneCode) ?: defaultCountryCode).let { selectCountryCode ->
            updateUiState {
                // submitEnable is not set here, so the button stays disabled until the user edits
                // a field.
                copy(
                    selectCountryCode = selectCountryCode,
                    contactName = userInfo?.emergencyContactName ?: "",
                    contactPhone = userInfo?.emergencyContactMobile ?: "",
                    isAddEmergencyContact = isAddEmergencyContact()
                )
            }
        }
    }

    private fun inputContactName(contactName: String) {
        updateUiState {
            // The new name is checked together with the phone already in state.
            copy(
                contactName = contactName,
                submitEnable = canSubmit(contactName, contactPhone)
            )
        }
    }

    private fun inputContactPhone(contactPhone: String) {
        updateUiState {
            // The new phone is checked together with the name already in state.
            copy(
                contactPhone = contactPhone,
                submitEnable = canSubmit(contactName, contactPhone)
            )
        }
    }

    /**
     * Changing country does not recompute submitEnable, so a country change alone never enables
     * submit.
     */
    private fun selectCountryCode(countryCode: CountryCode) = updateUiState {
        copy(selectCountryCode = countryCode)
    }

    private fun submit() = viewModelScope.launch {
        val contactName = uiState.value.contactName
        // The cleaned number is what gets validated and sent, while the raw text stays in state.
        val phone = PhoneNumberUtils.cleanPhoneNumber(uiState.value.contactPhone)
        // The selected code is looked up again so that its phoneCode can serve as the validation
        // pattern; if no entry matches, the invalid phone toast is shown and submission stops.
        val phoneCode = getCountryCode(uiState.value.selectCountryCode?.countryCode)?.phoneCode
            ?: run {
                sendToast(res2String(R.string.please_input_sure_phone))
                return@launch
            }
        // 验证输入
        if (!validateInput(contactName, phone, phoneCode)) return@launch
        val userUpdateRequest = buildUserUpdateRequest(contactName, phone)
        // Loading is shown only after validation passes, so an early return never leaves it
        // visible; handleSubmitResult hides it.
        updateUiState { copy(loadingState = loadingState.show()) }
        val result = userRepository.modifyAndRefreshUserInfo(userUpdateRequest)
        handleSubmitResult(result)
    }

    /**
     * Returns true when both fields are non-empty and differ from the stored contact, or when
     * nothing is stored yet. For example, with stored values "Li" and "91234567", typing those
     * same values gives false, and changing the phone to "91234568" gives true.
     */
    fun canSubmit(contactName: String?, contactPhone: String?): Boolean {
        return if (contactName.isNullOrEmpty() || contactPhone.isNullOrEmpty()) {
            false
        } else {
            if (userInfo == null) {
                return true
            }
            if (userInfo.emergencyContactName.isNullOrEmpty()) {
                return true
            }
            if (userInfo.emergencyContactName != contactName ||
                userInfo.emergencyContactMobile != contactPhone
            ) {
                return true
            }
            return false
        }
    }

    private fun buildUserUpdateRequest(
        contactName: String,
        contactPhone: String
    ): UserUpdateRequest {
        // 获取国家码
        val countryCode = uiState.value.selectCountryCode?.countryCode
        // 构建并返回请求对象
        return UserUpdateRequest(
            emergencyContactMobile = contactPhone,
            emergencyContactMobileCode = countryCode,
            emergencyContactName = contactName,
            mobile = userInfo?.mobile ?: "",
            openID = UserManager.authInfo?.openId
        )
    }

    fun isAddEmergencyContact(): Boolean {
        // True only when both the stored name and the stored number are empty, or when there is no
        // user; this flag selects the add or modify wording.
        return if (userInfo?.emergencyContactName.isNullOrEmpty() && userInfo?.emergencyContactMobile.isNullOrEmpty()) {
            true
        } else {
            false
        }
    }

    // 验证输入
    private fun validateInput(contactName: String, phone: String, phoneCode: String): Boolean {
        if (contactName.isEmpty()) {
            sendToast(res2String(R.string.please_input_contact_name))
            return false
        }
        // The entry's phoneCode is compiled as a regular expression, and matches requires it to
        // cover the whole number, not just part of it.
        val regex = Regex(phoneCode)
        if (!regex.matches(phone)) {
            sendToast(res2String(R.string.please_input_sure_phone))
            return false
        }
        return true
    }

    // 发送Toast消息
    private fun sendToast(message: String) {
        sendUiEvent(Event.ToastEvent(message))
    }

    // 处理提交结果
    private fun handleSubmitResult(result: BizResult<UserInfo>) {
        val isAdd = uiState.value.isAddEmergencyContact
        // Loading is hidden for both outcomes before any message is sent.
        updateUiState { copy(loadingState = loadingState.hide()) }
        if (result.isSuccess) {
            // 根据操作类型显示不同的成功消息
            val successMsg =
                if (isAdd) res2String(R.string.add_success) else res2String(R.string.modify_success)
            sendToast(successMsg)
            sendUiEvent(Event.SubmitSuccessEvent)
        }
        // The server's business message is used when it is non-empty, and otherwise a fixed add or
        // submit failure text. A failure that carries no exception shows nothing.
        if (result.isFailure) {
            result.exception?.let { exception ->
                // 根据操作类型显示不同的失败消息
                val errorMsg = if (isAdd) "添加失败" else "提交失败"
                val userVisibleMsg =
                    exception.bizCode.msg.takeIf { it.isNotEmpty() } ?: errorMsg
                sendToast(userVisibleMsg)
            }
        }
    }

    private suspend fun getCountryCode(phoneCode: String?): CountryCode? {
        return withContext(Dispatchers.IO) {
            // Returns null when there is no stored config, no entry list, or no entry whose
            // countryCode equals the argument. If several entries match, the first one is used.
            commonConfigDao.getLatestConfig()?.country_phone_regex?.find {
                it.countryCode == phoneCode
            }
        }
    }
}
