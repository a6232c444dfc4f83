/*
 * Passes a survey only after the app's cold launch count reaches the survey's coldStartCount, and
 * logs the shortfall otherwise.
 */
package grab.survey.strategy

import com.alretia.libbase.data.SurveyInfo
import grab.survey.VocComponent
import grab.survey.data.store.SurveyStore

internal class ColdStartStrategy : SurveyStrategy {
    override suspend fun canRender(info: SurveyInfo, store: SurveyStore): Boolean {
        val current = VocComponent.provider.coldLaunchCount
        // The limit is inclusive: with coldStartCount 3, the third launch passes.
        val result = current >= info.coldStartCount
        if (!result) {
            log(info, "问卷未通过：冷启动次数($current) 未达到要求(${info.coldStartCount})")
        }
        return result
    }
}
