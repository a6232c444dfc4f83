/*
 * A screen for choosing a pick-up or drop-off point. It reads a SearchRouteParam from the
 * launching intent, builds SearchPoiAVM from it, and collects the view model's uiState for the
 * life of the activity. Each state updates the city label and shows or hides three stacked
 * containers: search results, history and favorites. Each container gets its fragment the first
 * time it is needed. A pick from any of the three fragments goes through handlerPoiSelect. That
 * method logs an event, hands the place either to TripPointManager or to ActivityResultDispatcher,
 * and then closes the screen. Back presses are blocked and sent through handlerBack, so every exit
 * goes through one of those two paths.
 */
package com.alretia.modulemap.ui.search

import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.huawei.hms.maps.model.LatLng
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.lib_network.eventtracker.EventTracker
import com.alretia.libbase.arouter.ActivityResultDispatcher
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.ext.hideKeyboard
import com.alretia.libbase.ext.shortToast
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.R
import com.alretia.modulemap.constansts.MapConstants
import com.alretia.modulemap.databinding.MapPointSearchBinding
import com.alretia.modulemap.databinding.MapSearchPoiBinding
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.entity.SearchRouteParam
import com.alretia.modulemap.manager.TripPointManager
import com.alretia.modulemap.manager.TripPointManager.SelectionMode
import com.alretia.modulemap.ui.favorites.list.FavoritesPoiFVM
import com.alretia.modulemap.ui.favorites.list.FavoritesPoiFragment
import com.alretia.modulemap.ui.search.history.SearchHistoryFVM
import com.alretia.modulemap.ui.search.history.SearchHistoryFragment
import com.alretia.modulemap.ui.search.result.SearchResultFVM
import com.alretia.modulemap.ui.search.result.SearchResultFragment
import com.alretia.modulemap.ui.servicearea.choice.ChoiceServiceAreaActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import xml.ui.view.onSingleClick
import xml.ui.view.viewVisible

@Route(path = "/mapmodule/selectPointsPage")
class SearchPoiActivity : BaseActivity<MapSearchPoiBinding>() {

    // 选择搜索poi
    companion object {
        const val TAG = "SearchPoiActivity"
        /**
         * Intent extra key under which callers pass the SearchRouteParam read by param.
         */
        const val SEARCH_ROUTE_PARAM = "routeParam"

        /**
         * The keyboard's search action (SearchEditorActionListener, action 0) reuses the search
         * button's click logic, including the empty-input check, and consumes the event. Other
         * actions return false so default handling still runs.
         */
        @JvmStatic
        fun handleEditorAction(binding: MapPointSearchBinding, v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // 处理键盘搜索事件
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 执行搜索操作
                binding.ivSearch.performClick()
                return true
            }
            return false
        }
    }

    /**
     * Resolved once on first use. From TIRAMISU on it uses the typed getParcelableExtra overload,
     * and on older systems the reified generic form.
     */
    private val param by lazy {
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra(
                SEARCH_ROUTE_PARAM,
                SearchRouteParam::class.java
            )
        else
            intent.getParcelableExtra<SearchRouteParam>(SEARCH_ROUTE_PARAM)
        // If the extra is missing, the screen falls back to an empty keyword and a 0,0 location,
        // so param is never null.
        data ?: SearchRouteParam("", location = LatLng(0.0, 0.0))
    }

    /**
     * The factory receives param, so param is resolved before the view model is first created.
     */
    private val vm: SearchPoiAVM by viewModels {
        SearchPoiAVM.SearchPoiFactory(param)
    }

    /**
     * The three fragment references stay null until their first use in the switch methods below.
     * After that they are reused on every state emission.
     */
    private var historyFragment: SearchHistoryFragment? = null
    private var favoritesFragment: FavoritesPoiFragment? = null
    private var resultFragment: SearchResultFragment? = null
    /**
     * Starts at 0 and is compared with the state's cityId in switchSearchHistory to decide whether
     * a SwitchHistory intent is sent.
     */
    private var historyCityId = 0

    /**
     * Returning false makes the base class call onBackBlocked instead of leaving the screen, so a
     * system back press goes through handlerBack.
     */
    override fun canBack(): Boolean {
        // 禁止直接返回
        return false
    }

    private fun handlerBack() {
        // The screen counts as opened from a trip if either the launch param says so or the trip
        // manager's isTripToSearch flag is set. In that case the trip page is brought to the front
        // with REORDER_TO_FRONT rather than started again.
        if (vm.param.isFromTrip || TripPointManager.getInstance().isTripToSearch.value) {
            // 返回行程
            RouterManager.navigate(
                this@SearchPoiActivity,
                "/trip/main",
                flag = android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            )
            finish()
        } else {
            // In every other case the screen posts a null result under 4097, which reports that no
            // point was chosen.
            ActivityResultDispatcher.postResult(MapConstants.SEARCH_REQUEST_CODE, null)
            finish()
        }
    }


    override fun onBackBlocked() {
        super.onBackBlocked()
        // 处理系统键返回事件
        handlerBack()
    }

    override fun inflateViewBinding(inflater: LayoutInflater): MapSearchPoiBinding {
        return MapSearchPoiBinding.inflate(inflater)
    }

    override fun onBeforeViews() {
        isFitsSystemWindows = false
        super.onBeforeViews()
    }

    /**
     * The three init calls run before uiState is collected, so the views and listeners exist
     * before the first state is rendered.
     */
    override fun onAfterViews() {
        // 初始化视图
        initTitleBar()
        // 选项卡
        iniTabBar()
        // 搜索栏
        initSearchBar()

        // Every emission refreshes all three panels, whichever field changed. Each switch method
        // reads vm.uiState.value again for the rest of its data, and launchIn(lifecycleScope) ends
        // the collection when the activity is destroyed.
        vm.uiState.onEach {
            LogUtil.d(TAG, "onEach state:$it", false, true)
            binding.llSearchView.tvCurrentCity.text = it.cityName
            switchSearchResult(it.keyword)
            // 搜索历史
            switchSearchHistory(it.tab == SearchTab.history)
            // 收藏选卡
            switchFavorites(it.tab == SearchTab.favorites)

        }.launchIn(lifecycleScope)
    }

    private fun initTitleBar() {
        // A true isStart gives the pick-up title. Both false and null give the drop-off title.
        if (param.isStart == true) {
            binding.titleBar.setTitle("选择上车点")
        } else {
            binding.titleBar.setTitle("选择下车点")
        }
        // 设置标题栏点击监听器
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(bar: TitleBar?) {
                // 设置模式为上车地址
                TripPointManager.getInstance().switchMode(SelectionMode.PICK_UP)
                // If the result list is showing an empty search when the user leaves by the title
                // bar, a search-not-expected event is tracked first.
                if (resultFragment != null && resultFragment!!.isSearchEmpty) {
                    EventTracker.trackSearchNotExpected()
                }
                // 标题栏返回按钮的点击事件
                handlerBack()
            }
        })
    }


    private fun iniTabBar() {
        binding.apply {
            radioBtnRecent.text = SearchTab.history.name
            radioBtnFavorites.text = SearchTab.favorites.name
            // The initial checked button comes from the view model's current tab, which is set
            // before the listener is attached below.
            radioGroupTab.check(
                if (vm.uiState.value.tab == SearchTab.history)
                    R.id.radioBtnRecent
                else
                    R.id.radioBtnFavorites
            )
            val thisActivity = this@SearchPoiActivity
            // 设置RadioGroup内容改变监听器
            radioGroupTab.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == R.id.radioBtnRecent) {// 当前选择的是最近使用
                    // 选择搜索历史记录
                    thisActivity.vm.sendUiIntent(SearchPoiAVM.Intent.SwitchTab(SearchTab.history))
                } else if (checkedId == R.id.radioBtnFavorites) {// 当前选择的是收藏地址
                    // 选择收藏点
                    thisActivity.vm.sendUiIntent(SearchPoiAVM.Intent.SwitchTab(SearchTab.favorites))
                }
            }
        }


    }

    private fun initSearchBar() {
        binding.apply {
            llSearchView.apply {
                llSwitchPlace.visibility = View.GONE
                // The divider copies the city switcher's visibility, so both are hidden together.
                vLine.visibility = llSwitchPlace.visibility
                // 选择城市
                llSwitchPlace.onSingleClick {
                    vm.uiState.value.apply {
                        navToSelectCity(
                            cityName,
                            cityId,
                            (mode == SelectionMode.PICK_UP),
                            countryCode
                        )
                    }
                }
                // The hint depends on the mode present when the screen was built. It also becomes
                // the toast text when search is pressed with empty input.
                etInput.hint =
                    if (vm.uiState.value.mode == SelectionMode.PICK_UP) "请输入新的上车点" else "请输入新的下车点"
                // Search is refused when the input is empty. Otherwise the keyboard is hidden and
                // the text is sent as the new keyword.
                ivSearch.onSingleClick {
                    // 搜索
                    if (etInput.text.toString().isEmpty()) {
                        shortToast(etInput.hint.toString())
                        return@onSingleClick
                    }
                    etInput.hideKeyboard()
                    vm.sendUiIntent(SearchPoiAVM.Intent.UpdateKeyword(etInput.text.toString()))
                }
                etInput.setOnEditorActionListener(SearchEditorActionListener(this, 0))
                ivClear.onSingleClick {
                    // 清除输入内容
                    etInput.setText("")
                }
                // The initial keyword is set before the TextWatcher is added, so pre-filling the
                // field does not send an UpdateKeyword intent. The clear button visibility is set
                // by hand for the same reason.
                etInput.setText(vm.param.keyword ?: "")
                ivClear.visibility = viewVisible((vm.param.keyword ?: "").isNotEmpty())
                etInput.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(editable: Editable?) {
                        // 更新清除按钮的可见性
                        ivClear.visibility = viewVisible((editable.toString().isNotEmpty()))
                        // Every edit, including clearing to empty, sends the text as the keyword.
                        // Typing therefore drives the result panel directly, and the search button
                        // is not needed.
                        vm.sendUiIntent(SearchPoiAVM.Intent.UpdateKeyword(editable.toString()))
                    }
                })
            }
        }
    }


    private fun navToSelectCity(
        cityName: String?,
        cityId: Int?,
        isStart: Boolean,
        countryCode: String?
    ) {
        // 选择城市
        LogUtil.d(
            TAG,
            "gotoSelectCity cityName:$cityName cityId:$cityId isStart:$isStart countryCode:$countryCode",
            false,
            true
        )
        // Opens the service-area picker under request code 261. A result that is null or not a
        // SearchRouteParam is ignored. A valid one is sent to the view model as a SwitchCity
        // intent.
        RouterManager.navigateWithResult(
            this,
            "/map/choiceServiceArea",
            ChoiceServiceAreaActivity.REQUEST_CODE
        ) { data ->
            if (data == null || data !is SearchRouteParam) {
                return@navigateWithResult
            }
            LogUtil.d(TAG, "gotoSelectCity result: $data", false, true)
            vm.sendUiIntent(SearchPoiAVM.Intent.SwitchCity(data))
        }

    }

    /**
     * 选择poi
     * @param selectPlace 选中父级
     * @param childPlace  选中的子级
     */
    private fun handlerPoiSelect(selectPlace: AreaPlace, childPlace: Place?) {
        // 选中埋点
        selectPlace.searchType = vm.uiState.value.mode
        // The event code depends on the current mode: X2007 for PICK_UP and X2008 for every other
        // mode.
        val eventCode = if (vm.uiState.value.mode == SelectionMode.PICK_UP) {
            "X2007"
        } else "X2008"
        EventLogger.track(eventCode, "SearchMapPointActivity") {
            countryName = selectPlace.country
            cityName = selectPlace.city
            detailPlace = selectPlace.name
        }
        // The chosen child, which may be null, is attached to the parent place before it is handed
        // off, so the receiver gets both in one object.
        selectPlace.selectChild = childPlace
        // Here only param.isFromTrip is checked, unlike handlerBack. A trip caller gets the place
        // through TripPointManager, and the map locations page is brought to the front.
        if (vm.param.isFromTrip) {
            // 通知行程 设置上车点
            TripPointManager.getInstance().setSearchSelectPoint(selectPlace)
            RouterManager.navigate(
                this@SearchPoiActivity,
                "/app/mapLocationsPage",
                flag = android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            )
        } else {
            // Other callers receive the selected place under the same 4097 code that handlerBack
            // uses for null.
            ActivityResultDispatcher.postResult(MapConstants.SEARCH_REQUEST_CODE, selectPlace)
        }
        // The screen finishes on both paths, so a selection always closes it.
        finish()
    }


    private fun switchSearchHistory(isVisible: Boolean) {
        binding.flSearchHistory.visibility = viewVisible(isVisible)
        binding.vIndicatorRecent.visibility = viewVisible(isVisible, invisibleRatherThanGone = true)
        // First reuses a fragment already in the FragmentManager under the tag, for example after
        // recreation, and only creates one if none is found. The listener is attached again and
        // the fragment is committed into its container.
        if (isVisible && historyFragment == null) {
            historyFragment =
                (supportFragmentManager.findFragmentByTag("searchHistory") as? SearchHistoryFragment)
                    ?: SearchHistoryFragment.create()
            historyFragment?.onSelectedPoiListener = { selectPlace, childPlace ->
                handlerPoiSelect(selectPlace, childPlace)
            }
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.flSearchHistory,
                    historyFragment!!,
                    "searchHistory"
                )
                .commit()
        }
        val value = vm.uiState.value
        // The state's city id is compared with historyCityId before a SwitchHistory intent is sent
        // to the fragment. That intent carries the mode, city, location and country code, with a
        // null code sent as empty.
        if (historyCityId != value.cityId) {
            historyFragment?.apply {
                historyCityId = value.cityId
                switchHistory(
                    SearchHistoryFVM.Intent.SwitchHistory(
                        value.mode,
                        value.cityId,
                        value.location,
                        value.countryCode ?: ""
                    )
                )
            }
        }
    }

    private fun switchFavorites(isVisible: Boolean) {
        binding.flFavorites.visibility = viewVisible(isVisible)
        binding.vIndicatorFavorites.visibility = viewVisible(isVisible, invisibleRatherThanGone = true)
        // Same attach-or-create pattern as the history panel, keyed by the favorites tag.
        if (isVisible && favoritesFragment == null) {
            favoritesFragment = (supportFragmentManager.findFragmentByTag("favorites")
                    as? FavoritesPoiFragment) ?: FavoritesPoiFragment.create()
            favoritesFragment!!.onSelectedPoiListener = { selectPlace, childPlace ->
                handlerPoiSelect(selectPlace, childPlace)
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.flFavorites, favoritesFragment!!, "favorites")
                .commit()
        }
        val value = vm.uiState.value
        // Unlike history, a SwitchCountry intent is sent on every state emission, carrying mode,
        // country code (empty when null) and the trip flag.
        favoritesFragment?.apply {
            switchCountryCode(
                FavoritesPoiFVM.Intent.SwitchCountry(
                    value.mode,
                    value.countryCode ?: "",
                    vm.param.isFromTrip
                )
            )
        }
    }

    private fun switchSearchResult(keyword: String) {
        val isVisible = keyword.isNotEmpty()
        binding.flSearchResult.visibility = viewVisible(isVisible)
        // The result fragment is attached on the first emission even when the keyword is empty.
        // Only its container's visibility follows the keyword.
        if (resultFragment == null) {
            resultFragment = (supportFragmentManager.findFragmentByTag("searchResult")
                    as? SearchResultFragment) ?: SearchResultFragment.create()
            resultFragment!!.onSelectedPoiListener = { selectPlace, childPlace ->
                handlerPoiSelect(selectPlace, childPlace)
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.flSearchResult, resultFragment!!, "searchResult")
                .commit()
        }
        val value = vm.uiState.value
        // A search intent is sent on every emission, including when the keyword is empty, using
        // the current mode, city, location and country code.
        resultFragment?.apply {
            search(
                SearchResultFVM.Intent.SearchIntent(
                    keyword,
                    value.mode,
                    value.cityId,
                    value.location,
                    value.countryCode ?: ""
                )
            )
        }
    }
}
