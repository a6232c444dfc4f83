/*
 * Drives the profile screen. The screen sends a MineIntent, and onHereDispatcherUiIntent routes it
 * to a private method that starts its own coroutine in viewModelScope. Each method shows the
 * loader in MineState, calls a repository or the local config table, hides the loader, and then
 * writes new state or sends a one-shot MineEvent such as a toast or navigation path. Intents are
 * not queued, so several requests can run at the same time.
 */
package com.alretia.grab.module.profile.viewmodel

import androidx.lifecycle.viewModelScope
import com.alretia.grab.module.profile.data.repository.FeedbackRepository
import com.alretia.libbase.db.AppDatabase
import com.alretia.libbase.db.dao.CommonConfigDao
import grab.user.UserManager
import grab.user.data.model.UserInfo
import grab.user.data.model.UserInfoRequest
import grab.user.data.model.UserUpdateRequest
import grab.user.data.repository.UserRepository
import grab.user.data.repository.UserRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import os.android.OsAndroidComponent
import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState
import xml.ui.loading.LoadingState

class MineViewModel : MviViewModel<MineViewModel.MineState, MineViewModel.MineIntent, MineViewModel.MineEvent>() {
    private val userRepository: UserRepositoryImpl = UserRepository.instance

    /**
     * Read from UserManager each time it is used, so modifyEmail and modifyNickname see the
     * latest user info.
     */
    private val userInfo get() = UserManager.userInfo
    /**
     * The database is opened only when fetchFAQ first touches this DAO.
     */
    private val commonConfigDao: CommonConfigDao by lazy {
        AppDatabase.getDatabase(OsAndroidComponent.applicationContext).commonConfigDao()
    }

    override fun initState(): MineState = MineState()

    /**
     * 获取个人信息
     */
    private fun fetchUserInfo() = viewModelScope.launch {
        // Shows the cached user info straight away, so the screen has data while the refresh
        // request runs.
        updateUiState { copy(loadingState = loadingState.show(), userInfo = this@MineViewModel.userInfo) }
        // With no auth info, the session sent is an empty string. The modify methods send null
        // instead.
        val result = userRepository.refreshUserInfo(
            UserInfoRequest(code = UserManager.authInfo?.openId ?: "")
        )
        if (result.isSuccess) {
            val userInfo = result.data
            updateUiState { copy(loadingState = loadingState.hide(), userInfo = userInfo) }
        }
        // On failure, the loader is hidden and the exception message is shown as a toast, or an
        // empty string if it has none.
        if (result.isFailure) {
            result.exception?.let { exception ->
                updateUiState { copy(loadingState = loadingState.hide()) }
                sendUiEvent(MineEvent.Toast(exception.message.orEmpty()))
            }
        }
    }

    /**
     * 修改邮箱
     */
    private fun modifyEmail(email: String) = viewModelScope.launch {
        // Worked out before the request, so the event reports the account as it was. A null or
        // empty email gives true, meaning the email was added rather than changed.
        val isAddEmail = this@MineViewModel.userInfo?.email.isNullOrEmpty()
        val session = UserManager.authInfo?.openId
        // nationCode is filled from the mobile field of the cached user info.
        val nationCode = userInfo?.mobile

        updateUiState { copy(loadingState = loadingState.show()) }
        val result = userRepository.modifyAndRefreshUserInfo(
            UserUpdateRequest(
                openID = session,
                mobile = nationCode,
                email = email
            )
        )
        // The loader is hidden before the result is checked, so it closes on both success and
        // failure.
        updateUiState { copy(loadingState = loadingState.hide()) }

        if (result.isSuccess) {
            sendUiEvent(MineEvent.ModifyEmailSuccess(isAddEmail = isAddEmail))
        }
        if (result.isFailure) {
            result.exception?.let { bizException ->
                sendUiEvent(MineEvent.Toast(bizException.message.orEmpty()))
            }
        }
    }

    /**
     * 修改昵称
     */
    private fun modifyNickname(nickname: String) = viewModelScope.launch {
        val session = UserManager.authInfo?.openId
        val nationCode = userInfo?.mobile

        updateUiState { copy(loadingState = loadingState.show()) }
        val result = userRepository.modifyAndRefreshUserInfo(
            UserUpdateRequest(
                openID = session,
                mobile = nationCode,
                nikeName = nickname
            )
        )
        updateUiState { copy(loadingState = loadingState.hide()) }

        if (result.isSuccess) {
            // The event carries the nickname that was submitted, not a value read back from the
            // server.
            sendUiEvent(MineEvent.ModifyNickNameSuccess(nickName = nickname))
        }
        if (result.isFailure) {
            result.exception?.let { bizException ->
                sendUiEvent(MineEvent.Toast(bizException.message.orEmpty()))
            }
        }
    }

    /**
     * 打开反馈页面
     */
    private fun openFeedback() = viewModelScope.launch {
        updateUiState { copy(loadingState = loadingState.show()) }
        val result = FeedbackRepository.instance.checkFeedbackHistory()
        updateUiState { copy(loadingState = loadingState.hide()) }

        if (result.isSuccess) {
            // A null count counts as zero. A count of 3 opens "/user/feedbackHistory"; 0 or null
            // opens "/user/feedback".
            val totalCount = result.data ?: 0
            val path = if (totalCount > 0) "/user/feedbackHistory" else "/user/feedback"
            sendUiEvent(MineEvent.OpenFeedback(path))
        } else {
            // This failure toast takes its text from bizCode.msg, not from the exception message
            // as the other methods do.
            sendUiEvent(MineEvent.Toast(result.exception?.bizCode?.msg.orEmpty()))
        }
    }

    private fun fetchFAQ() = viewModelScope.launch {
        // The DAO query runs on the IO dispatcher. If no config row exists, faqUrl becomes null
        // and replaces the default "".
        val faqUrl = withContext(Dispatchers.IO) {
            commonConfigDao.getLatestConfig()?.fqaUrl
        }
        updateUiState {
            copy(faqUrl = faqUrl)
        }
    }


    /**
     * Each intent maps to exactly one method. Every call starts a separate coroutine, so their
     * loader show and hide steps can interleave.
     */
    override fun onHereDispatcherUiIntent(uiIntent: MineIntent) {
        when (uiIntent) {
            is MineIntent.FetchUserInfo -> fetchUserInfo()
            is MineIntent.ModifyNickName -> modifyNickname(uiIntent.nickName)
            is MineIntent.ModifyEmail -> modifyEmail(uiIntent.email)
            is MineIntent.OpenFeedback -> openFeedback()
            is MineIntent.FetchFAQ -> fetchFAQ()
        }
    }

    /**
     * The defaults are evaluated when initState builds the state. userInfo comes from UserManager
     * at that moment, and faqUrl stays "" until FetchFAQ runs.
     */
    data class MineState(
        val loadingState: LoadingState = LoadingState.create(),
        val userInfo: UserInfo? = UserManager.userInfo,
        val faqUrl: String? = "",
    ) : UiState

    sealed interface MineEvent : UiEvent {
        data class Toast(val toast: String) : MineEvent
        data class ModifyNickNameSuccess(val nickName: String) : MineEvent
        data class ModifyEmailSuccess(val isAddEmail: Boolean) : MineEvent
        data class OpenFeedback(val path: String) : MineEvent
    }

    sealed interface MineIntent : UiIntent {
        data object FetchUserInfo : MineIntent
        data class ModifyNickName(val nickName: String) : MineIntent
        data class ModifyEmail(val email: String) : MineIntent
        data object OpenFeedback : MineIntent
        data object FetchFAQ : MineIntent
    }

}
