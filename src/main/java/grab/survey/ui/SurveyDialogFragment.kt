/*
 * Shows a bottom survey dialog that asks whether the user had a problem, lets them pick options
 * and type a reason, and submits the answer through a SurveyViewModel shared with the host
 * activity. Each user action becomes a SurveyIntent sent to the view model. The view model's state
 * flows (problem choice, reason text, loading, title, option list) are collected while the
 * fragment is started and drawn back into the views. One-off events from its uiEvent stream go
 * through a UiEventDispatcher, which either reports a failure or closes the dialog on success.
 */
package grab.survey.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.pridatro.biz.voc.R
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.libbase.data.QuestionOptions
import com.alretia.libbase.data.SurveyInfo
import com.alretia.libbase.dialog.LoadingHandler
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.ext.visibleOrGone
import app.dialog.ConfigDialogFragment
import app.quiz.ui.QuestionOptionsAdapter
import decoration.SpacingItemDecoration
import grab.survey.SurveyLog
import grab.survey.hideKeyboard
import grab.survey.data.model.ProblemState
import grab.survey.ui.vm.SurveyEvent
import grab.survey.ui.vm.SurveyIntent
import grab.survey.ui.vm.SurveyResult
import grab.survey.ui.vm.SurveyViewModel
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import loading.TipLoadingHandler
import os.android.dialog.DialogOption
import os.android.mvi.ui.UiEventConsumer
import os.android.mvi.ui.UiEventDispatcher
import ui.dialog.bottom
import voc.binding.DialogFragmentVocBinding
import xml.ui.loading.LoadingState
import xml.ui.view.onSingleClick

/**
 * Implements LoadingHandler by delegating to the TipLoadingHandler built in onAttach. Every
 * delegated call does nothing when that handler is null.
 */
class SurveyDialogFragment : ConfigDialogFragment<SurveyDialogFragment.Option>(), LoadingHandler {

    /**
     * Parcelable dialog argument holding the SurveyInfo. newInstance attaches it, and
     * onViewCreated reads it back as option for the Init intent.
     */
    @Parcelize
    class Option(val surveyInfo: SurveyInfo) : DialogOption()

    /**
     * Stays null when onAttach finds no activity, so every use below goes through a safe call.
     */
    private var tipLoadingHandler: TipLoadingHandler? = null

    /**
     * Assigned in onCreateView, so any method that touches it must run after that point.
     */
    private lateinit var surveyBinding: DialogFragmentVocBinding

    companion object {
        /**
         * Use this factory rather than the bare constructor, so the Option argument is attached
         * before the dialog is shown.
         */
        fun newInstance(surveyInfo: SurveyInfo) =
            SurveyDialogFragment().applyConfigArgument(Option(surveyInfo))
    }

    private val surveyAdapter: QuestionOptionsAdapter by lazy {
        QuestionOptionsAdapter()
    }

    /**
     * Removes any decoration at index 0 before adding the spacing one, so running this again on a
     * recreated view does not stack spacing. The click listener does not change selection itself;
     * it sends the tapped item as ToggleOption, and the new state comes back through
     * questionOptionsList.
     */
    private fun initRecyclerView() = with(surveyBinding) {
        rvProblem.run {
            itemAnimator = null
            setHasFixedSize(true)
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(SpacingItemDecoration(2, dp2px(4F)))
            adapter = surveyAdapter
        }
        surveyAdapter.setOnItemClickListener { _, _, position ->
            sendUiIntent(SurveyIntent.ToggleOption(surveyAdapter.items[position]))
        }
    }

    private fun hideKeyboard() {
        surveyBinding.editOtherReason.hideKeyboard()
    }

    private fun initViews() {
        with(surveyBinding) {
            // Every change forwards the whole field text. The view model echoes it through
            // otherReason, and renderOtherReason then skips setText when the text matches, which
            // breaks the loop.
            editOtherReason.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    sendUiIntent(SurveyIntent.UpdateOtherReason(s.toString()))
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            tvNoProblem.onSingleClick {
                hideKeyboard()
                sendUiIntent(SurveyIntent.ToggleProblem(ProblemState.NO_PROBLEM))
            }

            tvProblem.onSingleClick {
                hideKeyboard()
                sendUiIntent(SurveyIntent.ToggleProblem(ProblemState.HAS_PROBLEM))
            }

            btnSubmit.onSingleClick {
                hideKeyboard()
                sendUiIntent(SurveyIntent.Submit)
            }

            // Sends the Closed result before dismissing. The view model is activity-scoped, so the
            // intent still lands after the dialog is gone.
            ivClose.onSingleClick {
                hideKeyboard()
                sendUiIntent(SurveyIntent.SurveyComplete(SurveyResult.Closed))
                dismiss()
            }

            root.background = buildBackground()
            editOtherReason.background = buildStrokeShape()
            vDashDivider.background = buildDashLine()
        }
    }

    private fun buildBackground(): GradientDrawable {
        return ShapeBuilder()
            .setCornerRadius(0, dp2px_f(16F))
            .setCornerRadius(1, dp2px_f(16F))
            .setColor(Color.WHITE)
            .build()
    }

    private fun buildStrokeShape(): GradientDrawable {
        return ShapeBuilder()
            .setStroke(dp2px(1F), res2Color(com.pridatro.lib.common.R.color.KJMB_001_10))
            .setCornerRadius(
                255,
                dp2px_f(8F)
            )
            .build()
    }

    private fun buildDashLine(): GradientDrawable {
        return ShapeBuilder()
            .setShape(2)
            .setDashStroke(
                dp2px(0.5F), res2Color(com.pridatro.lib.common.R.color.KJMB_001_10),
                dp2px_f(6F), dp2px_f(3F)
            )
            .build()
    }

    /**
     * Activity-scoped, so survey state outlives this dialog and is shared with the host activity.
     */
    internal val surveyViewModel: SurveyViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The handler is created only when an activity is attached.
        tipLoadingHandler = activity?.let { TipLoadingHandler(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        surveyBinding = DialogFragmentVocBinding.inflate(inflater, container, false)
        return surveyBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and collectors are set up before Init is sent. Init also carries
        // savedInstanceState, so the view model receives the restore bundle.
        initViews()
        initRecyclerView()
        observeViewModel()
        sendUiIntent(SurveyIntent.Init(option?.surveyInfo, activity, savedInstanceState))
    }

    private fun observeViewModel() {
        // Collection stops below STARTED and restarts on return, which re-renders the latest
        // state. Each coroutine maps the view model's uiState to one part of the dialog and skips
        // repeated values.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { ProblemUiCoroutine(this@SurveyDialogFragment).run() }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { OtherReasonCoroutine(this@SurveyDialogFragment).run() }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { LoadingCoroutine(this@SurveyDialogFragment).run() }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { CollectSurveyTitleJob(this@SurveyDialogFragment).run() }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { CollectQuestionOptionsJob(this@SurveyDialogFragment).run() }
        }

        // Each event is logged by surveyEventLogAction before being handed to the consumer
        // registered for its class.
        val dispatcher = UiEventDispatcher(surveyViewModel.uiEvent.onEach(SurveyEventLogAction()::invoke))
        dispatcher.addConsumer(
            UiEventConsumer(SurveyEvent.SubmitFailed::class.java, BizErrorToastAction()::invoke)
        )
        // On success the toast is shown, the dialog is dismissed, and the submitted answer is
        // reported through SurveyComplete.
        dispatcher.addConsumer(UiEventConsumer(SurveyEvent.SubmitSuccess::class.java) {
            ToastHelper.showWithIcon("提交成功", R.drawable.ic_submit_success)
            dismiss()
            sendUiIntent(SurveyIntent.SurveyComplete(SurveyResult.Submitted(it.answer)))
        })
        dispatcher.launchIn(lifecycleScope)
    }

    internal fun renderSubmitLoading(loadingState: LoadingState) {
        SurveyLog.d("渲染提交Loading :$loadingState")
        // The show flag alone decides whether the tip loading is shown or dismissed.
        if (loadingState.show) {
            showTipLoading()
        } else {
            dismissTipLoading()
        }
    }

    internal fun renderQuestionOptions(questionOptions: List<QuestionOptions>?) {
        SurveyLog.d("渲染问题列表 :$questionOptions")
        surveyAdapter.submitList(questionOptions)
    }

    internal fun renderOtherReason(otherReason: String) {
        SurveyLog.d("渲染用户编辑的问题原因 :$otherReason")
        surveyBinding.run {
            val text = editOtherReason.text.toString()
            // The counter uses the length of the incoming value, which the field shows once
            // rendered. For example, if otherReason is "abc", the counter is formatted with 3.
            tvProblemMaxDesc.text = res2String(R.string.max_problem_desc, otherReason.length)

            // Only overwrite the field when the text differs from what is already shown
            if (TextUtils.equals(text, otherReason)) return
            // Reached only when the texts differ. Calling setText fires onTextChanged, which sends
            // UpdateOtherReason with the same text, and that emission then returns early above.
            editOtherReason.setText(otherReason)
        }
    }

    internal fun renderSurveyTitle(surveyInfo: SurveyInfo) {
        SurveyLog.d("渲染问卷标题 :$surveyInfo")
        with(surveyBinding) {
            tvTitle.text = surveyInfo.surveyTitle
            tvSubTitle.text = surveyInfo.surveyDescription
        }
    }

    private fun sendUiIntent(intent: SurveyIntent) {
        surveyViewModel.sendUiIntent(intent)
    }

    /**
     * Maps the raw int to a ProblemState and restyles both tabs from it. With NO_PROBLEM, the
     * no-problem tab gets ic_no_question, the other gets ic_question, the detail section is
     * hidden, and submit is enabled. With HAS_PROBLEM, the other tab gets ic_has_question, and the
     * detail section is shown and submit enabled. With NONE, both tabs get ic_question and submit
     * is disabled.
     */
    internal fun updateProblemUi(problemState: Int) {
        SurveyLog.d("渲染问卷答案相关内容 :$problemState")
        val state = ProblemState.realValuesOf(problemState)
        val problemIcon =
            if (state == ProblemState.NO_PROBLEM) R.drawable.ic_no_question else R.drawable.ic_question
        val hasProblemIcon =
            if (state == ProblemState.HAS_PROBLEM) R.drawable.ic_has_question else R.drawable.ic_question
        surveyBinding.run {
            tvNoProblem.setCompoundDrawablesWithIntrinsicBounds(0, problemIcon, 0, 0)
            tvProblem.setCompoundDrawablesWithIntrinsicBounds(0, hasProblemIcon, 0, 0)

            clProblemDetail.visibleOrGone(state == ProblemState.HAS_PROBLEM)

            btnSubmit.isEnabled = state != ProblemState.NONE
            val transition: Transition = AutoTransition()
            // The transition runs for 200 ms on the dialog root.
            transition.duration = 200
            TransitionManager.beginDelayedTransition(root, transition)
        }
    }

    /**
     * Reports false when no handler exists.
     */
    override fun isTipLoadingShowing(): Boolean {
        return tipLoadingHandler?.isTipLoadingShowing() ?: false
    }

    override fun showTipLoading(tipWord: String, cancelable: Boolean, minDuration: Long) {
        tipLoadingHandler?.showTipLoading(tipWord, cancelable, minDuration)
    }

    /**
     * Places the dialog at the bottom and blocks both back-key and outside-touch cancel. In the
     * shown code, only the close button or a successful submit dismisses it.
     */
    override fun onOptionCreated(option: Option) {
        option.bottom()
        option.isCanCancelForBackKey = false
        option.isCanceledOnTouchOutside = false
    }

    /**
     * Does nothing when no handler was created in onAttach.
     */
    override fun dismissTipLoading() {
        tipLoadingHandler?.dismissTipLoading()
    }
}
