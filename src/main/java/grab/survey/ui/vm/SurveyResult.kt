/*
 * How a survey ended: either Submitted with its answer, or Closed without one. The result is
 * carried by SurveyIntent.SurveyComplete.
 */
package grab.survey.ui.vm

import grab.survey.data.model.Answer

sealed class SurveyResult {
    data class Submitted(val answer: Answer) : SurveyResult()
    data object Closed : SurveyResult()

    override fun toString(): String {
        return when (this) {
            is Closed -> "SurveyResult.Closed"
            is Submitted -> "SurveyResult.Submitted(answer=$answer)"
        }
    }

}
