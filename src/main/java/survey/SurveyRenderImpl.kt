/*
 * Renders a survey as the bottom SurveyDialogFragment in the host activity, under renderTag. A
 * survey dialog already showing there, or a host whose state is saved, renders nothing.
 */
package survey

import androidx.fragment.app.FragmentActivity
import com.alretia.libbase.data.SurveyInfo
import grab.survey.ui.SurveyDialogFragment
import grab.survey.ui.render.SurveyRender

class SurveyRenderImpl : SurveyRender {
    override val renderTag: String = "survey_dialog"

    override fun render(activity: FragmentActivity, survey: SurveyInfo): Boolean {
        val fm = activity.supportFragmentManager
        if (fm.isStateSaved || fm.findFragmentByTag(renderTag) != null) return false
        SurveyDialogFragment.newInstance(survey).show(fm, renderTag)
        return true
    }
}
