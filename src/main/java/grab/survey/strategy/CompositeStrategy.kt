/*
 * Merges several strategies into one that passes only when every member passes.
 */
package grab.survey.strategy

import com.alretia.libbase.data.SurveyInfo
import grab.survey.data.store.SurveyStore

internal class CompositeStrategy(private val strategies: List<SurveyStrategy>) : SurveyStrategy {
    override suspend fun canRender(info: SurveyInfo, store: SurveyStore): Boolean {
        // all stops at the first false, so later checks are skipped; an empty list passes.
        return strategies.all { it.canRender(info, store) }// 所有策略满足时，才能展示
    }
}
