/*
 * Holds the state and actions of a survey dialog. Each intent goes through
 * onHereDispatcherUiIntent, which logs it and hands it to one handler. Init records a first
 * showing and resets the answer. The toggle and text handlers rewrite the answer and the survey
 * options in the UI state. Submit sends the answer and reports the outcome as a one-time event.
 * querySurvey decides whether a scene shows a survey at all. surveyStore is shared: exposure
 * writes the history, and the scene strategy reads it back on later queries.
 */
package grab.survey.ui.vm

import androidx.lifecycle.viewModelScope
import app.scene.SceneType
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.libbase.data.SurveyInfo
import component.biz.BizCode
import component.biz.BizException
import grab.survey.SurveyLog
import grab.survey.VocComponent
import grab.survey.data.datasource.SurveyLocalDataSource
import grab.survey.data.datasource.SurveyLocalDataSourceImpl
import grab.survey.data.datasource.SurveyRemoteDataSource
import grab.survey.data.datasource.SurveyRemoteDataSourceImpl
import grab.survey.data.model.Answer
import grab.survey.data.model.ProblemState
import grab.survey.data.store.MmkvSurveyStore
import grab.survey.data.store.SurveyStore
import grab.survey.strategy.StrategyRegistry
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import os.android.mvi.ui.MviViewModel
import survey.SurveyRepositoryImpl
import xml.ui.loading.LoadingState

class SurveyViewModel(
    dataSource: SurveyLocalDataSource = SurveyLocalDataSourceImpl(),
    remoteDataSource: SurveyRemoteDataSource = SurveyRemoteDataSourceImpl()
) : MviViewModel<SurveyUiState, SurveyIntent, SurveyEvent>() {

    // 初始化仓库
    private val repository = SurveyRepositoryImpl(dataSource, remoteDataSource)
    /**
     * Gives querySurvey the render rule for each scene; its decision also receives surveyStore.
     */
    private val strategyRegistry = StrategyRegistry()
    /**
     * Exposure writes to this store and strategies read from it, so what one showing saves can
     * change later querySurvey results.
     */
    private val surveyStore: SurveyStore = MmkvSurveyStore()

    /**
     * With no replay and no buffer, a result emitted while nothing collects is dropped rather than
     * delivered later.
     */
    private val _surveyCompleteState = MutableSharedFlow<SurveyResult>()
    val surveyCompleteState: SharedFlow<SurveyResult> = _surveyCompleteState.asSharedFlow()

    /**
     * 初始化初始状态
     */
    override fun initState(): SurveyUiState = SurveyUiState()

    /**
     * 意图分发
     */
    override fun onHereDispatcherUiIntent(uiIntent: SurveyIntent) {
        // Logging runs before dispatch, so the Submit log shows the answer as it stood before
        // handleSubmit changes it.
        logUiIntent(uiIntent)

        // 根据意图类型分发处理逻辑
        when (uiIntent) {
            is SurveyIntent.Init -> handleInit(uiIntent)
            is SurveyIntent.ToggleProblem -> handleToggleProblem(uiIntent)
            is SurveyIntent.ToggleOption -> handleToggleOption(uiIntent)
            is SurveyIntent.Submit -> handleSubmit()
            is SurveyIntent.UpdateOtherReason -> handleUpdateOtherReason(uiIntent)
            is SurveyIntent.SurveyComplete -> handleSurveyComplete(uiIntent)
        }
    }

    /**
     * 问卷调查曝光上报
     */
    private fun exposureSurvey(intent: SurveyIntent.Init) = viewModelScope.launch {
        // With no survey, nothing is reported, no history is saved and no tracking event is sent.
        val info = intent.survey ?: return@launch

        val answer = Answer(info.id)
        val reportResult = repository.reportExposure(answer)

        // The report outcome is only logged; history is saved and tracking runs on both success
        // and failure.
        if (reportResult.isSuccess) {
            val success = reportResult.data
            SurveyLog.d("问卷调查曝光上报成功: $intent")
        } else {
            // A failed result without an exception still gets a BizException, so the error log
            // always has one.
            val exception = reportResult.exception ?: BizException(BizCode.unknown, null)
            SurveyLog.e("问卷调查曝光上报失败: $intent", exception)
        }

        // 存储问卷调查
        surveyStore.saveHistory(info)
        surveyExposureTracker(intent)
    }

    /**
     * 处理初始化逻辑
     */
    private fun handleInit(intent: SurveyIntent.Init) {
        // Exposure runs only on a fresh start. When the screen is recreated with a saved Bundle,
        // the dialog has already been counted.
        if (intent.savedInstanceState == null) {
            // 曝光上报
            exposureSurvey(intent)
        }

        updateUiState { val oldState = this
            /**
             * 请注意：
             * Activity 重建时 Bundle 数据存在，不重新初始化数据，保留已有状态
             */
            if (intent.savedInstanceState != null) {
                return@updateUiState oldState
            }

            // If the intent has no survey, the one already in state is reused. If there is
            // neither, the answer id is 0L.
            val survey = intent.survey ?: oldState.survey
            val answer = Answer(survey?.id ?: 0L)

            oldState.copy(
                answer = answer,
                survey = survey,
                loadingState = LoadingState.create()
            )
        }
    }

    /**
     * 处理问题状态切换
     */
    private fun handleToggleProblem(intent: SurveyIntent.ToggleProblem) {
        val state = uiState.value
        val problemState = intent.problemState

        // 切换问题状态
        val survey = state.survey
        // NO_PROBLEM clears every option, so an earlier selection is not submitted. Every other
        // problem state leaves selections as they are.
        val newOptions = survey?.options.orEmpty().map { option ->
            when (problemState) {
                ProblemState.NO_PROBLEM -> option.copy(select = false)
                else -> option
            }
        }

        // The answer and options come from the state read at the start of this method and are
        // written back together.
        val answer = state.answer.updateForProblemState(problemState)
        updateUiState {
            this.copy(
                answer = answer,
                survey = this.survey?.copy(options = newOptions)
            )
        }
    }

    /**
     * 处理更新其他原因
     */
    private fun handleUpdateOtherReason(intent: SurveyIntent.UpdateOtherReason) {
        // 更新Answer中的其他原因
        updateUiState { val oldState = this
            val answer = oldState.answer
            oldState.copy(answer = answer.updateOtherReason(intent.reason))
        }
    }

    /**
     * 选择(取消选择)对应选项
     */
    private fun handleToggleOption(intent: SurveyIntent.ToggleOption) {
        val survey = uiState.value.survey
        // 切换对应选项的选中状态
        val newOptions = survey?.options.orEmpty().map { option ->
            when (option.id) {
                // Options are matched by id, not by position. A matching option flips, for example
                // select=false becomes true, and every other option is copied unchanged.
                intent.option.id -> option.copy(select = option.select.not())
                else -> option
            }
        }

        // 更新UI
        updateUiState {
            this.copy(
                survey = this.survey?.copy(options = newOptions)
            )
        }
    }

    /**
     * 处理提交逻辑
     */
    private fun handleSubmit() = viewModelScope.launch {
        val answer = uiState.value.answer
        // The selected options are gathered into the answer just before submission, not at each
        // toggle.
        answer.addProblemOptions(uiState.value.survey?.options)

        // 显示加载动画
        updateUiState { val oldState = this
            oldState.copy(
                loadingState = oldState.loadingState.show()
            )
        }

        // 调用仓库方法提交问卷调查
        val submitSurvey = repository.submitSurvey(answer)

        // 提交成功
        if (submitSurvey.isSuccess) {
            // The loading indicator is hidden before the event is sent, on both the success and
            // the failure path.
            val success = submitSurvey.data
            updateUiState { val oldState = this
                oldState.copy(
                    loadingState = oldState.loadingState.hide()
                )
            }
            sendUiEvent(SurveyEvent.SubmitSuccess(answer))
            // Returning here keeps the failure handling below from also running after a success.
            return@launch
        }

        // 提交失败
        val error = submitSurvey.exception ?: BizException(BizCode.unknown, null)
        updateUiState { val oldState = this
            oldState.copy(
                loadingState = oldState.loadingState.hide()
            )
        }
        sendUiEvent(SurveyEvent.SubmitFailed(answer, error))
    }

    /**
     * 处理问卷调查完成逻辑
     */
    private fun handleSurveyComplete(intent: SurveyIntent.SurveyComplete) {
        // emit can suspend until collectors take the value, so it runs in a coroutine and dispatch
        // never blocks.
        viewModelScope.launch {
            _surveyCompleteState.emit(intent.surveyResult)
        }
    }

    /**
     * 日志记录意图
     */
    private fun logUiIntent(intent: SurveyIntent) {
        // Each intent type maps to exactly one log message.
        val message = when (intent) {
            is SurveyIntent.Init -> "行为日志：初始化问卷:${intent.survey}"
            is SurveyIntent.ToggleProblem -> "行为日志：切换问题 ${intent.problemState.name}"
            is SurveyIntent.ToggleOption -> "行为日志：选择/取消选项 ${intent.option}"
            is SurveyIntent.Submit -> "行为日志：提交问卷:${uiState.value.answer}"
            is SurveyIntent.UpdateOtherReason -> "行为日志：更新其他原因 ${intent.reason}"
            is SurveyIntent.SurveyComplete -> "行为日志：问卷流程结束:${intent.surveyResult}"
        }
        SurveyLog.d(message)
    }

    /**
     * 问题弹框曝光埋点
     */
    private fun surveyExposureTracker(intent: SurveyIntent.Init) {
        val clsName = intent.activity?.javaClass?.simpleName
        // When no activity is attached, the dialog fragment name is used as the tracking class
        // name.
        EventLogger.track("X1103", clsName ?: "SurveyDialogFragment") {
            scene = intent.survey?.scenario
            title = intent.survey?.surveyTitle
        }
    }

    /**
     * 查询对应场景的问卷
     */
    suspend fun querySurvey(
        scene: SceneType
    ): SurveyInfo? {
        // 用户未登录不展示问卷
        if (!VocComponent.provider.hasLogin) {
            // Login is checked first, so a logged-out user never triggers a survey lookup.
            SurveyLog.d("$scene:用户未登录不展示问卷")
            return null
        }

        // 当前场景未下发问卷
        val surveyInfo = repository.getSurvey(scene)
        if (surveyInfo == null) {
            SurveyLog.d("$scene:当前场景未下发问卷调查")
            return null
        }

        // 前置策略
        val canRender = strategyRegistry
            .getStrategy(scene)
            .canRender(surveyInfo, surveyStore)
        // The scene strategy can veto a survey that exists, for example based on the saved
        // history.
        if (!canRender) return null

        return surveyInfo
    }
}
