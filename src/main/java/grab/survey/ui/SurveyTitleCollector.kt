/*
 * Passes each survey it receives straight to the fragment's title rendering.
 */
package grab.survey.ui

import com.alretia.libbase.data.SurveyInfo
import kotlinx.coroutines.flow.FlowCollector

class SurveyTitleCollector(private val fragment: SurveyDialogFragment) :
    FlowCollector<SurveyInfo> {
    override suspend fun emit(value: SurveyInfo) = fragment.renderSurveyTitle(value)
}
