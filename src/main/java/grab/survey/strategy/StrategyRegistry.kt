/*
 * Maps scene types to composite checks: cold launches also need the launch count, and unmapped
 * scenes get the defaults.
 */
package grab.survey.strategy

import app.scene.SceneType

internal class StrategyRegistry {

    /**
     * These instances are shared by every composite, and their order fixes evaluation order.
     */
    private val defaultStrategies = listOf(
        TimeWindowStrategy(),
        RegionStrategy(),
        ShownStrategy()
    )

    private val strategyMap: Map<SceneType, SurveyStrategy> = mapOf(
        SceneType.EXIT_CALL to
                CompositeStrategy(defaultStrategies),
        SceneType.APP_COLD_LAUNCH to
                CompositeStrategy(defaultStrategies + ColdStartStrategy())
    )

    fun getStrategy(scene: SceneType): SurveyStrategy {
        return strategyMap[scene] ?: CompositeStrategy(defaultStrategies)
    }
}
