/*
 * Contract for a strategy that displays a survey in a host activity, identified by renderTag.
 */
package grab.survey.ui.render

import androidx.fragment.app.FragmentActivity
import com.alretia.libbase.data.SurveyInfo

interface SurveyRender {
    val renderTag: String

    fun render(activity: FragmentActivity, survey: SurveyInfo): Boolean
}
