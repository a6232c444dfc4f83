/*
 * Passes each option list to the fragment for rendering, null included, with no filtering of its
 * own.
 */
package grab.survey.ui

import com.alretia.libbase.data.QuestionOptions
import kotlinx.coroutines.flow.FlowCollector

class QuestionOptionsCollector(private val fragment: SurveyDialogFragment) :
    FlowCollector<List<QuestionOptions>?> {
    override suspend fun emit(value: List<QuestionOptions>?) = fragment.renderQuestionOptions(value)
}
