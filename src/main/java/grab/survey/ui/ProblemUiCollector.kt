/*
 * Last stage of the submit-flag pipeline: hands each received flag to the fragment's problem UI.
 */
package grab.survey.ui

import kotlinx.coroutines.flow.FlowCollector

class ProblemUiCollector(
    private val fragment: SurveyDialogFragment
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        fragment.updateProblemUi(value)
    }
}
