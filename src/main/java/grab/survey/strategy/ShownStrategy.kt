/*
 * Rejects a survey that the store already reports as shown, so it passes only while the store
 * reports it unshown.
 */
package grab.survey.strategy

import com.alretia.libbase.data.SurveyInfo
import grab.survey.data.store.SurveyStore

internal class ShownStrategy : SurveyStrategy {
    override suspend fun canRender(info: SurveyInfo, store: SurveyStore): Boolean {
        val isShowedResult = store.isShowed(info)
        if (isShowedResult) {
            log(info, "问卷未通过：问卷已展示过")
        }
        return !isShowedResult
    }
}
