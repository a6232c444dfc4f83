/*
 * Maps each UI state to its survey's options and forwards them. A missing survey is forwarded as
 * null rather than skipped.
 */
package grab.survey.ui

import com.alretia.libbase.data.QuestionOptions
import grab.survey.ui.vm.SurveyUiState
import kotlinx.coroutines.flow.FlowCollector

class QuestionOptionsMapCollector(private val collector: FlowCollector<List<QuestionOptions>?>) :
    FlowCollector<SurveyUiState> {
    override suspend fun emit(value: SurveyUiState) = collector.emit(value.survey?.options)
}
