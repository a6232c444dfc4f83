/*
 * Gives each survey check a common canRender test against a survey and its store, plus a shared
 * log helper that tags messages with the strategy class, survey id and scene.
 */
package grab.survey.strategy

import com.alretia.libbase.data.SurveyInfo
import grab.survey.SurveyLog
import grab.survey.data.store.SurveyStore

interface SurveyStrategy {
    suspend fun canRender(surveyInfo: SurveyInfo, surveyStore: SurveyStore): Boolean

    fun log(survey: SurveyInfo?, message: String, throwable: Throwable? = null) {
        val className = this::class.simpleName ?: "UnknownStrategy"
        val surveyId = survey?.id ?: "N/A"
        val sceneInfo = survey?.scenario?.let { " | scene=$it" } ?: ""
        val prefix = "[$className | surveyId=$surveyId$sceneInfo]"
        val logMessage = "$prefix $message"
        // A throwable sends the message to the error log; plain rejection reasons go to debug.
        if (throwable != null) {
            SurveyLog.e(logMessage, throwable)
        } else {
            SurveyLog.d(logMessage)
        }
    }
}
