/*
 * Declares a persisted history of shown surveys, checked and extended one survey at a time.
 */
package grab.survey.data.store

import com.alretia.libbase.data.SurveyInfo

interface SurveyStore {
    suspend fun isShowed(surveyInfo: SurveyInfo): Boolean

    suspend fun loadHistorySet(): MutableSet<String>

    suspend fun saveHistory(history: SurveyInfo): Boolean
}
