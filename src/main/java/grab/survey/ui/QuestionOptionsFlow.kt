/*
 * Exposes the survey's option list as a flow over the UI state. Each collect wraps the downstream
 * collector in QuestionOptionsMapCollector.
 */
package grab.survey.ui

import com.alretia.libbase.data.QuestionOptions
import grab.survey.ui.vm.SurveyUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class QuestionOptionsFlow(private val upstream: Flow<SurveyUiState>) :
    Flow<List<QuestionOptions>?> {
    override suspend fun collect(collector: FlowCollector<List<QuestionOptions>?>) =
        upstream.collect(QuestionOptionsMapCollector(collector))
}
