/*
 * Declares suspending calls that load a scene's survey and send an answer's submission or
 * exposure, each reporting success as a BizResult.
 */
package grab.survey.data.repository

import app.scene.SceneType
import com.alretia.libbase.data.SurveyInfo
import component.biz.BizResult
import grab.survey.data.model.Answer

interface SurveyRepository {
    suspend fun getSurvey(sceneType: SceneType): SurveyInfo?

    suspend fun submitSurvey(answer: Answer): BizResult<Boolean>

    suspend fun reportExposure(answer: Answer): BizResult<Boolean>
}
