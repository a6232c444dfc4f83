/*
 * Contract for reading the stored survey for one scene; a null result means no survey.
 */
package grab.survey.data.datasource

import app.scene.SceneType
import com.alretia.libbase.data.SurveyInfo
import os.android.mvi.data.source.LocalDataSource

interface SurveyLocalDataSource : LocalDataSource {
    /**
     * 获取问卷数据
     */
    suspend fun getSurvey(scene: SceneType): SurveyInfo?
}
