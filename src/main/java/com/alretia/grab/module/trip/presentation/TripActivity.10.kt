/*
 * The part of TripActivity that waits on the survey code (issue 12): SurveyViewModel does not
 * compile yet and survey.SurveyRenderImpl does not exist. toSearch waits on SelectPointsInfo and
 * MyRouterManager.openMapSearchActivity (the map search page), which exist nowhere yet; until
 * then the trip point taps open the select-points page through OpenSelectPointsTask. Everything
 * else of the class stands in TripActivity.kt. Once these build, the members move there, with
 * `initSurvey()` as the last line of onCreate and `if (showSurvey()) { return }` as the first
 * line of finishAll, and this piece is deleted.
 */
package com.alretia.grab.module.trip.presentation

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alretia.libbase.arouter.ActivityResultDispatcher
import app.scene.SceneType
import com.alibaba.android.arouter.facade.annotation.Route
import com.alretia.libbase.base.BaseActivity
import grab.survey.ui.vm.SurveyViewModel
import kotlinx.coroutines.launch
import survey.SurveyRenderImpl
import trip.binding.TripActivityBinding

@Route(path = "/trip/main")
class TripActivity : BaseActivity<TripActivityBinding>() {
    private val surveyViewModel: SurveyViewModel by viewModels()

    private fun initSurvey() {
        // 先查，然后再监听状态
        lifecycleScope.launch {
            // The query result is stored first; only after that does collection start, so a later
            // completion clears it.
            exitCallSurveyInfo =
                surveyViewModel.querySurvey(SceneType.EXIT_CALL)
            val state = surveyViewModel.surveyCompleteState
            // Every emission clears the cached survey, whatever its value.
            state.collect {
                exitCallSurveyInfo = null
            }
        }
    }

    /**
     * Returns true when a survey was rendered and false when exitCallSurveyInfo is null. The
     * renderer is kept in surveyRender.
     */
    private fun showSurvey() = exitCallSurveyInfo?.let { info ->
        SurveyRenderImpl().also {
            surveyRender = it
            it.render(this, info)

        }
        true
    } ?: false

    private fun toSearch(isStartPickupPoint: Boolean) {
        // Both result callbacks are registered before the search screen opens, so a result that
        // comes back is not missed. A 1010 result carrying SelectPointsInfo replaces both points.
        // Services are refetched only when the start point was the one reselected.
        lifecycleScope.launch {
            // 选点页返回后更新起终点
            ActivityResultDispatcher.observe(1010) { data ->
                (data as? SelectPointsInfo)?.let {
                    pickUpPoint = it.startPoint
                    getOffPoint = it.endPoint

                    if (it.isReselectStartPoint) {
                        viewModel.getVehicleServices(
                            startPickupLat = it.startPoint.lat,
                            startPickupLng = it.startPoint.lng,
                            it.endPoint?.lat,
                            it.endPoint?.lng
                        )

                    }
                }
            }
            ActivityResultDispatcher.observe(101) { _ ->
            }
            MyRouterManager.openMapSearchActivity(
                selectPointInfo = SelectPointsInfo(
                    theoreticalPickupPoint = pickUpPoint,
                    currentPickupPoint = pickUpPoint,
                    intermediateStops = emptyList(),
                    isReselectStartPoint = isStartPickupPoint,
                ),
            )
        }

    }
}
