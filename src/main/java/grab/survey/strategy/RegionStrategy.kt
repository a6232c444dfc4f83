/*
 * Limits a survey to the countries in its regions by comparing each countrySn with the provider's
 * current country code.
 */
package grab.survey.strategy

import com.alretia.libbase.data.SurveyInfo
import grab.survey.VocComponent
import grab.survey.data.store.SurveyStore

internal class RegionStrategy : SurveyStrategy {
    override suspend fun canRender(info: SurveyInfo, store: SurveyStore): Boolean {
        val current = VocComponent.provider.countryCode
        val regions = info.regions.orEmpty()
        // A null or empty region list means no restriction, so the survey passes.
        return if (regions.isEmpty()) true else {
            val result = regions.any { it.countrySn == current }
            if (!result) {
                log(info, "问卷未通过：当前地区($current) 不在允许地区 [${regions.joinToString { it.countrySn }}] 内")
            }
            result
        }
    }
}
