/*
 * Shows a short toast with the message of a failed submission's business code.
 */
package grab.survey.ui

import grab.survey.ui.vm.SurveyEvent

class BizErrorToastAction {
    suspend operator fun invoke(event: SurveyEvent.SubmitFailed) =
        ToastHelper.showShort(event.bizException.bizCode.msg)
}
