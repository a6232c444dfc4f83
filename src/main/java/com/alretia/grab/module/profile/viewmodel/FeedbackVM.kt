/*
 * Drives a feedback form screen as a unidirectional loop: the view sends Intent objects,
 * onHereDispatcherUiIntent routes each to a handler, and handlers either replace State with an
 * updated copy or emit one-off Events. Contact text passes through a debounced flow before it
 * reaches State, while problem type and description edits write State directly; both paths then
 * recompute whether submit is enabled. Submission snapshots the current State, calls the send use
 * case in a coroutine with loading shown around it, and on success posts a sticky bus event and a
 * navigation event. Initial should be dispatched first, because isFirstFeedback, feedbackId and
 * trip editability come only from it.
 */
package com.alretia.grab.module.profile.viewmodel

import android.app.Activity
import android.net.Uri
import androidx.collection.ArrayMap
import androidx.lifecycle.viewModelScope
import app.feedback.ProblemType
import com.alretia.grab.module.profile.data.FeedbackInfo
import com.alretia.grab.module.profile.data.usecase.feedback.CheckContactUseCase
import com.alretia.grab.module.profile.data.usecase.feedback.MediaSelectUseCase
import com.alretia.grab.module.profile.data.usecase.feedback.SendFeedbackUseCase
import com.alretia.grab.module.profile.ui.FeedbackTracker
import com.alretia.lib_network.eventtracker.data.EventLogRequest
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.bus.EventKey
import com.alretia.libbase.bus.StickyEventBus
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState
import xml.ui.loading.LoadingState

/**
 * State holds the form fields, Intent carries view input and Event carries single-delivery effects
 * such as toasts and navigation.
 */
class FeedbackVM : MviViewModel<FeedbackVM.State, FeedbackVM.Intent, FeedbackVM.Event>() {

    /**
     * View Intent
     */
    sealed interface Intent : UiIntent {
        /**
         * A null feedbackInfo means a new feedback; a non-null one means an existing feedback is
         * being edited and seeds its id, type and trips.
         */
        data class Initial(
            val feedbackInfo: FeedbackInfo?,
            val scene: String,
            val trackerProperties: EventLogRequest.Properties?,
        ) : Intent

        data class AddMedia(val uri: Uri) : Intent

        data class ChangeProblemType(val problemType: ProblemType?) : Intent

        data class InputContact(val contact: String) : Intent

        data class InputProblemDesc(val problemDesc: String) : Intent

        object OpenMediaPickerIntent : Intent

        data class PreviewMediaIntent(val uri: Uri) : Intent {
            override fun toString(): String {
                return "PreviewMedia(uri=$uri)"
            }
        }

        data class RemoveMedia(val uri: Uri) : Intent

        /**
         * Replaces the whole selection rather than adding to it.
         */
        data class SelectTrips(val trips: List<String>) : Intent

        data object SubmitFeedback : Intent

        data object ToggleShareLog : Intent

        data object OnBackPressed : Intent
    }

    /**
     * medias starts as a single null entry, which submitFeedback drops with filterNotNull before
     * sending.
     */
    data class State(
        //埋点属性
        val trackerProperties: EventLogRequest.Properties? = null,
        /**
         * 埋点参数，用来区分从哪些场景进入反馈页面
         * 未上车反馈 notBoarded
         */
        val scene: String = "",
        //是否首次反馈
        val isFirstFeedback: Boolean = false,
        //修改中的反馈id
        val feedbackId: String? = "",
        //问题类型
        val problemType: ProblemType? = null,
        //问题描述
        val problemDesc: String = "",
        //联系方式
        val contact: String = "",
        //默认以一个null占位，提交时过滤掉
        val medias: List<Uri?> = listOf(null),
        //已选行程
        val selectedTrips: List<String> = emptyList(),
        val selectedTripEnable: Boolean = true,
        //是否共享日志
        val isShareLog: Boolean = false,
        //提交按钮是否可用
        val enableSubmit: Boolean = false,
        val loadingState: LoadingState = LoadingState.create(false)
    ) : UiState

    /**
     * 一次性副作用事件
     */
    sealed interface Event : UiEvent {
        data object OpenMediaPicker : Event

        data class PreviewMedia(val uri: Uri) : Event

        data class Toast(val toast: String) : Event

        data class FeedbackSuccess(val feedbackId: String) : Event

        /**
         * Closes the form activity right after routing, so the form does not stay open under the
         * success page.
         */
        data class NavigateFeedbackSuccess(val params: Map<String, Any>) : Event {
            fun navigate(activity: Activity) {
                RouterManager.navigate(activity, "/user/feedbackSuccess", params)
                activity.finish()
            }
        }

        data object FinishPage : Event
    }

    private val manageMediaListUseCase = MediaSelectUseCase()
    private val checkContactUseCase = CheckContactUseCase()
    private val submitFeedbackFlowUseCase = SendFeedbackUseCase()

    // 联系方式输入的 Flow
    private val contactInput = MutableStateFlow("")

    override fun initState(): State {
        return State()
    }

    /**
     * Starting the collector at construction means no InputContact can arrive before it listens.
     * The initial empty value also flows through once, writing contact = "" and running a submit
     * check.
     */
    init {
        // 监听联系方式输入，自动检查是否有效
        observeContactInput()
    }

    /**
     * 处理UI意图
     */
    override fun onHereDispatcherUiIntent(uiIntent: Intent) {
        when (uiIntent) {
            is Intent.Initial -> handleInitial(uiIntent)

            is Intent.AddMedia -> handleAddMedia(uiIntent.uri)

            is Intent.ChangeProblemType -> handleChangeProblemType(uiIntent.problemType)

            is Intent.InputContact -> handleInputContact(uiIntent.contact)

            is Intent.InputProblemDesc -> handleInputProblemDesc(uiIntent.problemDesc)

            Intent.OpenMediaPickerIntent -> handleOpenMediaPicker()

            is Intent.PreviewMediaIntent -> handlePreviewMedia(uiIntent.uri)

            is Intent.RemoveMedia -> handleRemoveMedia(uiIntent.uri)

            is Intent.SelectTrips -> handleSelectTrips(uiIntent.trips)

            Intent.SubmitFeedback -> handleSubmitFeedback()

            Intent.ToggleShareLog -> handleToggleShareLog()

            Intent.OnBackPressed -> handleOnBackPressed()
        }
    }

    /**
     * 处理初始化
     */
    private fun handleInitial(uiIntent: Intent.Initial) {
        val feedbackInfo = uiIntent.feedbackInfo
        // A missing feedbackInfo is the only signal that this is a first submission. Later it
        // decides whether the contact and problem type are required.
        val isFirstFeedback = feedbackInfo == null
        //之前编辑的行程，初始化时发过来，需要转成List
        val trips = feedbackInfo?.externalOrderIds.orEmpty()
            .let { if (it.isEmpty()) emptyList() else it.split(",") }
        //问题类型的初始化
        val problemType = ProblemType.realValuesOf {
            // When feedbackInfo is null the predicate is false for every type.
            feedbackInfo != null && it.problemType == feedbackInfo.problemType
        }
        updateUiState {
            copy(
                trackerProperties = uiIntent.trackerProperties,
                scene = uiIntent.scene,
                isFirstFeedback = isFirstFeedback,
                feedbackId = feedbackInfo?.feedbackId,
                problemType = problemType,
                selectedTrips = trips,
                selectedTripEnable = isFirstFeedback || trips.isEmpty(),
            )
        }
    }

    /**
     * 处理添加媒体
     */
    private fun handleAddMedia(uri: Uri) {
        // Returns a pair of (error text, new list) computed from the current media list.
        val result = manageMediaListUseCase.addMedia(
            uri,
            uiState.value.medias,
        )
        //错误判断
        val error = result.first
        // Any non-empty error shows the same fixed size-limit toast, whatever the error text says,
        // and leaves medias unchanged.
        if (error.isNotEmpty()) {
            sendUiEvent(Event.Toast("单个文件不超过10MB"))
            return
        }
        //正确结果
        val medias = result.second
        updateUiState { copy(medias = medias) }
    }

    /**
     * 处理删除媒体
     */
    private fun handleRemoveMedia(uri: Uri) {
        // Removal is computed inside the update lambda from the state it receives, whereas
        // addMedia reads uiState.value first.
        updateUiState {
            copy(
                medias = manageMediaListUseCase.removeMedia(
                    uri,
                    medias
                )
            )
        }
    }

    /**
     * 处理选择行程
     */
    private fun handleSelectTrips(trips: List<String>) {
        updateUiState { copy(selectedTrips = trips) }
    }

    /**
     * 处理切换共享日志
     */
    private fun handleToggleShareLog() {
        updateUiState { copy(isShareLog = !isShareLog) }
    }

    /**
     * 处理提交反馈
     */
    private fun handleSubmitFeedback() = viewModelScope.launch {
        updateUiState { copy(loadingState = loadingState.show()) }

        try {
            val response = submitFeedback()

            if (response.isSuccess) {
                // A null data field gives an empty feedback number.
                val feedbackNumber = response.data?.toString().orEmpty()
                handleFeedbackSuccess(feedbackNumber)
            } else {
                // Uses the business error message when one is present, otherwise a generic failure
                // text.
                val message = response.exception?.bizCode?.msg ?: "提交失败"
                sendUiEvent(Event.Toast(message))
            }
        } finally {
            updateUiState { copy(loadingState = loadingState.hide()) }
        }

        FeedbackTracker().useAddTripOrder(
            isAddSuccess = uiState.value.selectedTripEnable && uiState.value.selectedTrips.isNotEmpty(),
            isFirstFeedback = uiState.value.isFirstFeedback,
        )
    }

    /**
     * 提交请求方法
     */
    private suspend fun submitFeedback() = with(uiState.value) {
        // 提交反馈
        val feedback = submitFeedbackFlowUseCase(
            medias = medias.filterNotNull(),
            isShareLog = isShareLog,
            problemDesc = problemDesc,
            problemType = problemType,
            contact = contact,
            //使用所选行程
            selectedTrips = if (selectedTripEnable) selectedTrips else emptyList(),
            feedbackId = feedbackId
        )
        feedback
    }

    private fun handleFeedbackSuccess(feedbackNumber: String) {
        //上传成功埋点
        FeedbackTracker().notBoardFeedback(
            scene = uiState.value.scene,
            state = "1"
        )
        // 发送提交成功事件
        StickyEventBus.postInternal(EventKey("submitFeedbackSuccess", Unit::class), Unit)
        // 导航到成功页面
        sendUiEvent(
            Event.NavigateFeedbackSuccess(
                ArrayMap<String, Any>().apply {
                    put("feedbackNumber", feedbackNumber)
                    // The tip flag is true only when the page was entered with scene "notBoarded".
                    put("showTip", uiState.value.scene == "notBoarded")
                }
            )
        )
    }

    private fun handleChangeProblemType(problemType: ProblemType?) {
        updateUiState { copy(problemType = problemType) }
        // Each field change re-runs the enable check in a new coroutine that reads uiState.value.
        checkSubmitEnable()
    }

    private fun handleInputProblemDesc(problemDesc: String) {
        updateUiState { copy(problemDesc = problemDesc) }
        checkSubmitEnable()
    }

    private fun handleInputContact(contact: String) {
        contactInput.value = contact
    }

    /**
     * Public suspend wrapper around the same contact check that checkSubmitEnable uses.
     */
    suspend fun checkEmailOrPhoneValid(contact: String): Boolean {
        return checkContactUseCase(contact)
    }

    /**
     * 观察联系方式输入，自动检查是否有效
     */
    @OptIn(FlowPreview::class)
    private fun observeContactInput() {
        // A value is applied only after 200 ms without new input, and an unchanged value does not
        // trigger another update or check.
        contactInput
            .debounce(200)
            .distinctUntilChanged()
            .onEach { input ->
                updateUiState { copy(contact = input) }
                checkSubmitEnable()
            }
            .launchIn(viewModelScope)
    }

    /**
     * 检查提交按钮是否可用
     */
    private fun checkSubmitEnable() = viewModelScope.launch {
        val s = uiState.value
        // The contact check is skipped when editing an existing feedback, so any contact passes
        // there.
        val validPhoneEmail = if (s.isFirstFeedback) {
            checkContactUseCase(s.contact)
        } else true
        // Submit is disabled if the description is shorter than 10 characters, or the contact
        // fails the check, or a first feedback has no problem type. For example, a 9-character
        // description always disables it.
        if (
            s.problemDesc.length < 10 ||
            !validPhoneEmail ||
            (s.isFirstFeedback && s.problemType == null)
        ) {
            updateUiState { copy(enableSubmit = false) }
            return@launch
        }
        updateUiState { copy(enableSubmit = true) }
    }

    private fun handleOpenMediaPicker() {
        sendUiEvent(Event.OpenMediaPicker)
    }

    private fun handlePreviewMedia(uri: Uri) {
        sendUiEvent(Event.PreviewMedia(uri))
    }

    private fun handleOnBackPressed() {
        // Sends "2" on back press, unlike the "1" sent after a successful submission, then closes
        // the page.
        FeedbackTracker().notBoardFeedback(
            scene = uiState.value.scene,
            state = "2"
        )
        sendUiEvent(Event.FinishPage)
    }
}
