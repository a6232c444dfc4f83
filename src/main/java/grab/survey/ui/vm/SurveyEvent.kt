/*
 * One-off UI events reporting a submission outcome; a failure carries both the answer and the
 * BizException.
 */
package grab.survey.ui.vm

import component.biz.BizException
import grab.survey.data.model.Answer
import os.android.mvi.ui.UiEvent

sealed interface SurveyEvent : UiEvent
{
    data class SubmitSuccess(val answer: Answer) : SurveyEvent

    data class SubmitFailed(val answer: Answer, val bizException: BizException) : SurveyEvent
}
