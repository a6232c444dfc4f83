/*
 * Implements SurveyRepository by reading the survey for a scene from local storage and sending
 * exposure and submission reports for an answer to the remote source.
 */
package survey

import app.scene.SceneType
import com.alretia.libbase.data.SurveyInfo
import component.biz.BizResult
import grab.survey.data.datasource.SurveyLocalDataSource
import grab.survey.data.datasource.SurveyRemoteDataSource
import grab.survey.data.model.Answer
import grab.survey.data.repository.SurveyRepository

class SurveyRepositoryImpl(
    private val localDataSource: SurveyLocalDataSource,
    private val remoteDataSource: SurveyRemoteDataSource
) : SurveyRepository {

    override suspend fun getSurvey(scene: SceneType): SurveyInfo? {
        return localDataSource.getSurvey(scene)
    }

    /**
     * The remote BizResult is returned as is, with no local caching or retry.
     */
    override suspend fun reportExposure(answer: Answer): BizResult<Boolean> {
        return remoteDataSource.exposureSurvey(answer)
    }

    override suspend fun submitSurvey(answer: Answer): BizResult<Boolean> {
        return remoteDataSource.submitSurvey(answer)
    }
}
