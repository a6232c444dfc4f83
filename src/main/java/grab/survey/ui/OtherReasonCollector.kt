/*
 * Last stage of the other-title pipeline: passes each title string to renderOtherReason.
 */
package grab.survey.ui

import kotlinx.coroutines.flow.FlowCollector

class OtherReasonCollector(
    private val fragment: SurveyDialogFragment
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.renderOtherReason(value)
    }
}
