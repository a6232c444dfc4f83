/*
 * Drives the screen for changing the user's phone number in an MVI style: the UI sends intents,
 * they are routed to handlers, and the handlers update the single State and emit one-off Events.
 * Init looks up a country code from the latest stored config on the IO dispatcher, or falls back
 * to a default. Typing updates the number and toggles the submit button. Submit validates against
 * the selected country, builds a request from the current state and sends it through the user
 * repository while showing the loading state.
 */
package com.alretia.grab.module.profile.viewmodel

import androidx.lifecycle.viewModelScope
import com.alretia.grab.libcommon.utils.PhoneNumberUtils
import com.alretia.libbase.data.CountryCode
import com.alretia.libbase.db.AppDatabase
import grab.user.UserManager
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

class ModifyPhoneNumberViewModel : MviViewModel<ModifyPhoneNumberViewModel.State, ModifyPhoneNumberViewModel.Intent, ModifyPhoneNumberViewModel.Event>() {

    /**
     * Lazy, so the database is only opened when Init first reads the config.
     */
    private val database: AppDatabase by lazy {
        AppDatabase.getDatabase(OsAndroidComponent.applicationContext)
    }

    private val userRepository = UserRepository.instance

    /**
     * Used when no config is stored or when no config entry's countryCode equals the code passed
     * to Init.
     */
    private val defaultCountryCode: CountryCode = CountryCode(
        countryShortName = "新加坡",
        countryName = "新加坡",
        countryCode = "+65",
    )

    /**
     * The lookup runs on the IO dispatcher, and the state is written back in viewModelScope. For
     * example, if there is a config but nothing matches culPhoneCode, then find returns null and
     * the default is selected.
     */
    private fun init(intent: Intent.Init) = viewModelScope.launch {
        val code = withContext(Dispatchers.IO) {
            val countryCodeBean = database.commonConfigDao().getLatestConfig()
            var code: CountryCode? = null
            if (countryCodeBean != null) {
                code = countryCodeBean.country_phone_regex?.find { it.countryCode == intent.culPhoneCode }
            }
            if (code == null) {
                return@withContext defaultCountryCode
            }
            return@withContext code
        }
        updateUiState {
            copy(selectCountryCode = code, isSetPhone = intent.isSetPhone)
        }
    }

    /**
     * Submit is enabled for any non-empty text. The error is hidden only when the field is
     * cleared, so a shown error stays up while the user edits.
     */
    private fun inputPhoneNumber(phoneNumber: String) {
        updateUiState {
            copy(inputPhoneNumber = phoneNumber)
        }

        sendUiEvent(Event.SubmitEnable(phoneNumber.isNotEmpty()))

        if (phoneNumber.isEmpty()) {
            sendUiEvent(Event.HideError)
        }
    }

    /**
     * Loading is hidden before the result is checked, so it is dismissed on both outcomes. A
     * failure that has no exception gives no toast.
     */
    private suspend fun performUserUpdate(request: UserUpdateRequest) {
        updateUiState { copy(loadingState = loadingState.show()) }
        userRepository.modifyAndRefreshUserInfo(request).also { result ->
            updateUiState { copy(loadingState = loadingState.hide()) }

            if (result.isSuccess) {
                sendUiEvent(Event.SubmitSuccess)
            }

            if (result.isFailure) {
                result.exception?.let {
                    sendUiEvent(Event.Toast(it.bizCode.msg))
                }
            }

        }

    }

    private fun selectCountryCode(countryCode: CountryCode) {
        updateUiState {
            copy(selectCountryCode = countryCode)
        }
    }


    /**
     * 构建修改手机号码的请求
     */
    private fun buildUpdateRequest(): UserUpdateRequest {
        // Reads the state at call time, so it reflects whatever was typed and selected when submit
        // ran.
        val inputPhoneNumber = PhoneNumberUtils.cleanPhoneNumber(uiState.value.inputPhoneNumber)
        val selectCountryCode = uiState.value.selectCountryCode?.countryCode
        val code = selectCountryCode ?: ""
        val phoneNumber = PhoneNumberUtils.cleanPhoneNumber(uiState.value.inputPhoneNumber)
        // Falls back to an empty openId when there is no auth info.
        val openId: String = UserManager.authInfo?.openId ?: ""
        return UserUpdateRequest(
            phoneNumberCode = code,
            mobile = phoneNumber,
            contactMobile = inputPhoneNumber,
            openID = openId
        )
    }


    /**
     * The validation event is always sent first. A HideError result clears any earlier error
     * before the request, while PhoneNumberInvalid stops here and sends nothing to the repository.
     */
    private fun submit() = viewModelScope.launch {
        // 验证输入的手机号

        validatePhoneNumber().also {
            sendUiEvent(it)

            if (it is Event.PhoneNumberInvalid) return@launch
        }

        val request = buildUpdateRequest()
        performUserUpdate(request)
    }

    /**
     * 验证手机号码
     * @return Event 校验结果
     */
    private fun validatePhoneNumber(): Event {
        // Checks the cleaned number rather than the raw input, using the selected country's
        // phoneCode, which may be null if nothing is selected yet.
        val phoneNumber = uiState.value.inputPhoneNumber
        // 清理手机号码输入
        val cleanedNumber = PhoneNumberUtils.cleanPhoneNumber(phoneNumber)
        val selectCountryCode = uiState.value.selectCountryCode

        return when {
            // The empty check comes first, so the format check never sees an empty string.
            cleanedNumber.isEmpty() -> Event.PhoneNumberInvalid("请输入手机号")
            !PhoneNumberUtils.isValidPhoneNumber(
                cleanedNumber,
                selectCountryCode?.phoneCode
            ) -> Event.PhoneNumberInvalid("手机号格式错误，请确认")

            else -> Event.HideError
        }

    }

    override fun initState(): State = State()

    /**
     * Init and Submit launch coroutines and return at once, while the other two update state
     * synchronously.
     */
    override fun onHereDispatcherUiIntent(uiIntent: Intent) {
        when (uiIntent) {
            is Intent.Init -> init(uiIntent)
            is Intent.InputPhoneNumber -> inputPhoneNumber(uiIntent.phoneNumber)
            is Intent.SelectCountryCode -> selectCountryCode(uiIntent.selectCountryCode)
            is Intent.Submit -> submit()
        }
    }


    /**
     * Immutable snapshot, replaced via copy in updateUiState.
     */
    data class State(
        val selectCountryCode: CountryCode? = null,
        val isSetPhone: Boolean = false,
        val inputPhoneNumber: String = "",
        val loadingState: LoadingState = LoadingState.create(),
    ) : UiState

    /**
     * Init carries the phone code used to pick the starting country.
     */
    sealed interface Intent : UiIntent {
        data class Init(val isSetPhone: Boolean, val culPhoneCode: String? = null) : Intent
        data object Submit : Intent
        data class InputPhoneNumber(val phoneNumber: String) : Intent
        data class SelectCountryCode(val selectCountryCode: CountryCode) : Intent
    }

    /**
     * One-off signals for the UI, separate from the persistent State.
     */
    sealed interface Event : UiEvent {
        data class Toast(val toast: String) : Event
        data class PhoneNumberInvalid(val message: String) : Event
        data object SubmitSuccess : Event
        data class SubmitEnable(val enable: Boolean) : Event
        data object HideError : Event
    }
}
