/*
 * Exposes the survey field of the UI state as its own flow. Each collect wraps the downstream
 * collector in SurveyInfoMapCollector and starts a new upstream collection.
 */
package grab.survey.ui

import com.alretia.libbase.data.SurveyInfo
import grab.survey.ui.vm.SurveyUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SurveyInfoFlow(private val upstream: Flow<SurveyUiState>) : Flow<SurveyInfo?> {
    override suspend fun collect(collector: FlowCollector<SurveyInfo?>) =
        upstream.collect(SurveyInfoMapCollector(collector))
}
