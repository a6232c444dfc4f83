/*
 * Runs a first-run country/city picker that is driven by AreaGuideViewModel. The picker view's
 * intents, folding-screen changes and back presses all go to the view model as intents. Its
 * uiState is rendered back into the picker, and its one-shot SelectCity events push the choice
 * into the shared UserChoiceCityVM. Every exit from the screen goes through jumpToMapLocation.
 */
package com.alretia.modulemap.ui.servicearea.guide

import android.util.ArrayMap
import android.view.LayoutInflater
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alretia.grab.libcommon.utils.FoldingScreenObserver
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.ext.collectWithLifecycle
import com.alretia.modulemap.data.user.choice.city.SearchCityResult
import com.alretia.modulemap.databinding.LayoutActivityAreaGuideBinding
import com.alretia.modulemap.ui.city.choice.UserChoiceCityVM
import com.alretia.modulemap.ui.servicearea.choice.ChoiceServiceAreaActivity
import app.storage.MmkvStore

/**
 * 新手引导区域选择 Activity
 *
 * 职责：
 * 1. 配置视图：setOnIntent / setOnClickMoreCity
 * 2. 订阅状态：uiState → render / uiEvent → navigate
 * 3. 处理折叠屏
 */
@Route(path = "/map/areaGuidePicker")
class AreaGuideActivity : BaseActivity<LayoutActivityAreaGuideBinding>() {

    private val viewModel: AreaGuideViewModel by viewModels()
    private val vmUserChoiceCity by lazy { UserChoiceCityVM.instance }

    private fun setupFoldingScreenObserver() {
        FoldingScreenObserver(this, this) { state, orientation ->
            viewModel.sendUiIntent(AreaGuideIntent.FoldingStateChange(state))
        }
    }

    private fun setupPickerView() {
        binding.countryCityPickerView.setOnIntent { intent ->
            viewModel.sendUiIntent(intent)
        }
        binding.countryCityPickerView.setOnClickMoreCity {
            viewModel.sendUiIntent(AreaGuideIntent.MoreCityTracker)
            val param = ArrayMap<String, Any>().apply {
                put("formGuide", true)
            }
            // Sends the formGuide flag with request code 261. Only a null result or a
            // SearchCityResult is handled, so any other result type does nothing.
            RouterManager.navigateWithResult(
                this@AreaGuideActivity,
                "/map/choiceServiceArea",
                ChoiceServiceAreaActivity.REQUEST_CODE,
                param
            ) { result ->
                when (result) {
                    // A null result skips the view model and leaves straight for the map page.
                    null -> jumpToMapLocation()
                    is SearchCityResult -> viewModel.sendUiIntent(
                        AreaGuideIntent.SelectResult(result)
                    )
                }
            }
        }
    }

    private fun setupViewModel() {
        // 订阅状态 → 渲染 UI
        viewModel.uiState.collectWithLifecycle(this) { state ->
            binding.countryCityPickerView.render(state)
        }
        // 订阅事件 → 路由跳转
        viewModel.uiEvent.collectWithLifecycle(this) {
            handleUIEvent(it)
        }
        // 触发数据加载
        viewModel.sendUiIntent(AreaGuideIntent.FetchData)
    }

    private fun handleUIEvent(event: AreaGuideEvent) {
        if (event is AreaGuideEvent.SelectCity) {
            // With no country, the event is dropped: no city switch happens and the screen stays
            // open.
            val country = event.country ?: return
            val city = event.city
            vmUserChoiceCity.sendUiIntent(
                UserChoiceCityVM.UserChoiceIntent.SwitchCity(country, city)
            )
            jumpToMapLocation()
        }
    }

    private fun jumpToMapLocation() {
        RouterManager.router("/app/mapLocationsPage")
        // The flag is written on every exit path, after routing and before finish.
        MmkvStore.put("countryCityPicker", true)
        finish()
    }

    override fun canBack(): Boolean = false

    override fun onAfterViews() {
        setupPickerView()
        // Picker callbacks are registered before state collection and FetchData, so the first
        // render reaches a view that can already send intents.
        setupViewModel()
        setupFoldingScreenObserver()
    }

    override fun onBackBlocked() {
        super.onBackBlocked()
        // Reads the step synchronously from uiState.value. For example, on step CITY a back press
        // returns to COUNTRY; on any other step it sends the task to the background.
        if (viewModel.uiState.value.step == AreaGuideStep.CITY) {
            viewModel.sendUiIntent(AreaGuideIntent.PreviousStep(AreaGuideStep.COUNTRY))
        } else {
            moveTaskToBack(true)
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater) =
        LayoutActivityAreaGuideBinding.inflate(inflater)
}
