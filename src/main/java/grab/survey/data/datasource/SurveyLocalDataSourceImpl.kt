/*
 * Finds the survey for a scene in the latest common config stored in the app database, and runs
 * the query on the IO dispatcher.
 */
package grab.survey.data.datasource

import app.scene.SceneType
import com.alretia.libbase.data.SurveyInfo
import com.alretia.libbase.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import os.android.OsAndroidComponent

class SurveyLocalDataSourceImpl : SurveyLocalDataSource {
    /**
     * The database is opened on the first lookup, using the application from OsAndroidComponent.
     */
    private val database by lazy { AppDatabase.getDatabase(OsAndroidComponent.application) }

    override suspend fun getSurvey(scene: SceneType): SurveyInfo? {
        return withContext(Dispatchers.IO) {
            val configs = database.commonConfigDao().getLatestConfig()
            // The result is null when no config is stored or no survey's scenario equals
            // scene.scene. If several match, the first in list order wins.
            configs?.surveyList?.find { it.scenario == scene.scene }
        }
    }
}
