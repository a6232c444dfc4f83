/*
 * Drives the login screen by routing each view intent to a handler. Sign-in is blocked until the
 * agreement is ticked. It then tries a silent sign-in and falls back to an interactive one, whose
 * activity result comes back as a second intent. A successful sign-in logs in through the user
 * repository. Outcomes reach the view only as one-shot events, while the state holds the checkbox
 * flags and a loading indicator shown around slow work.
 */
package com.alretia.grab.modulelogin.ui.activity

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.alretia.hw.auth.HuaweiAuthClient
import com.alretia.hw.auth.HwAuthAccount
import com.alretia.hw.auth.HwSilentSignInResult
import com.alretia.libbase.db.AppDatabase
import com.alretia.libbase.db.dao.CommonConfigDao
import grab.user.UserManager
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

class LoginViewModel :
    MviViewModel<LoginViewModel.LoginState, LoginViewModel.LoginIntent, LoginViewModel.LoginEvent>() {
    private val userRepository = UserRepository.instance

    /**
     * Built on first use, so the database is opened only when the privacy agreement is requested.
     */
    private val commonConfigDao: CommonConfigDao by lazy {
        AppDatabase.getDatabase(OsAndroidComponent.applicationContext).commonConfigDao()
    }
    /**
     * Set by each auth attempt and reused to parse the interactive result; parsing before any
     * attempt throws, which handleAuthResult reports as AuthFailed.
     */
    private lateinit var authClient: HuaweiAuthClient

    private fun auth(activity: FragmentActivity) = viewModelScope.launch {
        // First tap without agreement shows a hint, the next tap ticks the agreement
        if (!uiState.value.authProtocolAgree) {
            if (!uiState.value.authProtocolAgreeTip) {
                sendUiEvent(LoginEvent.Toast("再次点击可勾选协议"))
                updateUiState { copy(authProtocolAgreeTip = true) }
            } else updateUiState { copy(authProtocolAgree = true) }
            return@launch
        }
        // Once agreed, the view gets Auth first, then one of three outcomes: a failure event, an
        // intent it must launch for interactive sign-in, or a direct login.
        sendUiEvent(LoginEvent.Auth)
        authClient = HuaweiAuthClient(activity)
        // The silent sign-in runs on the IO dispatcher, off the main thread.
        val result = withContext(Dispatchers.IO) {
            authClient.silentSignIn()
        }
        if (result is HwSilentSignInResult.Failure) {
            sendUiEvent(LoginEvent.AuthFailed(result.throwable))
        } else if (result is HwSilentSignInResult.NeedInteractiveLogin) {
            sendUiEvent(LoginEvent.ForegroundLogin(result.intent))
        } else if (result is HwSilentSignInResult.Success) {
            login(result.authInfo)
        }
    }

    private fun authProtocolChange(select: Boolean) {
        // Both flags follow the checkbox, so unticking also clears the tip and the next blocked
        // tap shows the hint again.
        updateUiState { copy(authProtocolAgree = select, authProtocolAgreeTip = select) }
    }

    private fun handleAuthResult(result: ActivityResult?) = viewModelScope.launch {
        try {
            val intent = result?.data
            // A null ActivityResult yields a null intent, which is passed to the parser unchanged;
            // any exception, including an unset client, becomes AuthFailed.
            val authInfo = authClient.parseSignInResult(intent)
            login(authInfo)
        } catch (e: Exception) {
            sendUiEvent(LoginEvent.AuthFailed(e))
        }
    }

    private fun login(account: HwAuthAccount) = viewModelScope.launch {
        // The loader is hidden before the result is examined, so every branch below runs with it
        // hidden.
        updateUiState { copy(loadingState = loadingState.show()) }
        val result = userRepository.loginAndSaveUserInfo(account)
        updateUiState { copy(loadingState = loadingState.hide()) }
        if (result.isSuccess) {
            // A success that carries no user data is still reported as a failed login.
            if (result.data != null) {
                UserManager.loginSuccess()
                sendUiEvent(
                    LoginEvent.LoginSuccess
                )
            } else {
                sendUiEvent(
                    LoginEvent.LoginFailed(
                        Exception("用户信息获取异常")
                    )
                )
            }
        }
        // A failure produces an event only when the result carries an exception.
        if (result.isFailure) {
            result.exception?.let {
                sendUiEvent(
                    LoginEvent.LoginFailed(
                        it
                    )
                )
            }
        }
    }

    private fun openAuthProtocol() {
        // The terms address is fixed here rather than read from the stored config.
        sendUiEvent(
            LoginEvent.OpenAuthProtocol("https://privacy.consumer.huawei.com/legal/id/authentication-terms.htm?code=CN&language=zh-CN")
        )
    }

    private fun openPrivacyAgreement() = viewModelScope.launch {
        updateUiState { copy(loadingState = loadingState.show()) }
        val config = withContext(Dispatchers.IO) {
            commonConfigDao.getLatestConfig()
        }
        // Missing config values fall back to defaults, and the event is sent either way.
        val privacyUrl = config?.private_agreementscn ?: ""
        val privacyJs = config?.driver_message_translation?.login_privacy_script
            ?: "default_privacy_js"
        updateUiState { copy(loadingState = loadingState.hide()) }
        sendUiEvent(
            LoginEvent.OpenPrivacyAgreement(privacyUrl, privacyJs)
        )
    }

    /**
     * HwAuth carries the activity the client is built against; ParseAuthResult carries the result
     * of the sign-in launched from ForegroundLogin.
     */
    sealed interface LoginIntent : UiIntent {
        data class HwAuth(val activity: FragmentActivity) : LoginIntent
        data class ParseAuthResult(val result: ActivityResult?) : LoginIntent
        data class AuthProtocolStateChange(val select: Boolean) : LoginIntent
        data object OpenAuthProtocol : LoginIntent
        data object OpenPrivacyAgreement : LoginIntent
    }

    /**
     * @param authProtocolAgree 协议勾选状态
     * @param authProtocolAgreeTip 如果用户没有勾选协议并且未点击过tip，就显示tip。
     * 点击协议询问/调起授权/提示勾选协议的动作都会更新此状态。
     */
    data class LoginState(
        val loadingState: LoadingState = LoadingState.create(),
        val authProtocolAgree: Boolean = false,
        val authProtocolAgreeTip: Boolean = false
    ) : UiState

    /**
     * One-shot outputs for the view; ForegroundLogin's intent is expected to return as
     * ParseAuthResult.
     */
    sealed interface LoginEvent : UiEvent {
        data object Auth : LoginEvent
        data class AuthFailed(val throwable: Throwable) : LoginEvent
        data class ForegroundLogin(val intent: Intent) : LoginEvent
        data object LoginSuccess : LoginEvent
        data class LoginFailed(val throwable: Throwable) : LoginEvent
        data class OpenAuthProtocol(val url: String) : LoginEvent
        data class OpenPrivacyAgreement(val url: String, val privacyJs: String) : LoginEvent
        data class Toast(val toast: String) : LoginEvent
    }

    /**
     * The screen starts with the agreement unticked and the hint not yet shown.
     */
    override fun initState(): LoginState {
        return LoginState()
    }

    /**
     * Each intent maps to one handler; the coroutine-based handlers start their work and return at
     * once.
     */
    override fun onHereDispatcherUiIntent(uiIntent: LoginIntent) {
        when (uiIntent) {
            is LoginIntent.HwAuth -> {
                auth(uiIntent.activity)
            }

            is LoginIntent.ParseAuthResult -> {
                handleAuthResult(uiIntent.result)
            }

            is LoginIntent.AuthProtocolStateChange -> {
                authProtocolChange(uiIntent.select)
            }

            is LoginIntent.OpenAuthProtocol -> {
                openAuthProtocol()
            }

            is LoginIntent.OpenPrivacyAgreement -> openPrivacyAgreement()
        }
    }
}
