/*
 * Intents sent to the survey view model. Init supplies a nullable survey, activity and saved
 * state. The other intents toggle problems and options, set other-reason text, submit, and report
 * completion with a SurveyResult.
 */
package grab.survey.ui.vm

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alretia.libbase.data.QuestionOptions
import com.alretia.libbase.data.SurveyInfo
import grab.survey.data.model.ProblemState
import os.android.mvi.ui.UiIntent

sealed interface SurveyIntent : UiIntent
{
    data class Init(
        val survey: SurveyInfo?,
        val activity: FragmentActivity?,
        val savedInstanceState: Bundle?
    ) : SurveyIntent

    data class ToggleProblem(val problemState: ProblemState) : SurveyIntent

    data class ToggleOption(val option: QuestionOptions) : SurveyIntent

    data class UpdateOtherReason(val reason: String) : SurveyIntent

    data object Submit : SurveyIntent
    data class SurveyComplete(val surveyResult: SurveyResult) : SurveyIntent
}
