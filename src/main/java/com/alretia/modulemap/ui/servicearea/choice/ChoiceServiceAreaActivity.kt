/*
 * Lets the user pick a service-area city from a country-grouped grid, a country sidebar, a search
 * box or the current-location view, and posts the choice to ActivityResultDispatcher under
 * REQUEST_CODE before finishing. onAfterViews wires every list and input first; bindViewModel then
 * collects ChoiceServiceAreaViewModel state into renderAreas, sends FetchData and routes one-off
 * events to handleUiEvent. Search text goes to SearchCityVM, whose state switches the screen
 * between the area lists and the search results. The sidebar and the city grid are kept in step
 * through isCountryClickScrolling: a sidebar click scrolls the grid, and a user scroll that
 * settles reselects the country of the top fully visible row.
 */
package com.alretia.modulemap.ui.servicearea.choice

import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.pridatro.lib.common.R
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.libbase.adapter.BaseQuickAdapter
import com.alretia.libbase.adapter.layoutmanager.QuickGridLayoutManager
import com.alretia.libbase.arouter.ActivityResultDispatcher
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.bus.EventKey
import com.alretia.libbase.bus.StickyEventBus
import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.libbase.ext.collectWithLifecycle
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.doOnFirstRendered
import com.alretia.libbase.ext.hideKeyboard
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.shortToast
import com.alretia.libbase.ext.visibleOrGone
import com.alretia.modulemap.data.user.choice.city.SearchCityResult
import com.alretia.modulemap.databinding.ChoiceServiceAreaBinding
import com.alretia.modulemap.databinding.MapPointSearchBinding
import com.alretia.modulemap.ui.search.SearchEditorActionListener
import com.alretia.modulemap.entity.SearchRouteParam
import com.alretia.modulemap.ui.city.choice.UserChoiceCityVM
import com.alretia.modulemap.ui.servicearea.SearchCityVM
import com.alretia.modulemap.ui.servicearea.ServiceAreaAnalytics
import com.alretia.modulemap.ui.widget.MapLocationTracker

import citylist.CityListAdapter
import citylist.CountryAdapter
import citylist.SearchCityAdapter
import app.decoration.GridSpacingDecoration
import app.decoration.PaddingDecoration
import app.region.AreaItem
import app.region.SelectableCountry

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import xml.ui.view.onSingleClick

@Route(path = "/map/choiceServiceArea")
class ChoiceServiceAreaActivity : BaseActivity<ChoiceServiceAreaBinding>() {

    companion object {
        /**
         * Key under which every result of this screen is posted to ActivityResultDispatcher, in
         * both modes.
         */
        const val REQUEST_CODE = 261

        /**
         * A tap on the city list (ServiceAreaItemClickListener, action 0). Only city rows react;
         * the country header rows that share this list are ignored.
         */
        @JvmStatic
        fun handleAreaClick(activity: ChoiceServiceAreaActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val item = adapter.getItem(position)
            if (item is AreaItem.CityItem) {
                activity.viewModel.sendUiIntent(
                    ChoiceServiceAreaIntent.SelectCity(
                        item.city.cityName,
                        item.country.countryCode
                    )
                )
            }
        }

        /** A tap on the country list (ServiceAreaItemClickListener, action 1). */
        @JvmStatic
        fun handleCountryClick(activity: ChoiceServiceAreaActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            (adapter.getItem(position) as SelectableCountry?)?.country?.let {
                activity.selectCountryFromClick(it)
            }
        }

        /**
         * A tap on a search result (ServiceAreaItemClickListener, action 2): the result's country
         * and city areas go to the main view model as SelectSearchResult.
         */
        @JvmStatic
        fun handleSearchResultItemClick(activity: ChoiceServiceAreaActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            (adapter.getItem(position) as SearchCityResult?)?.let {
                activity.viewModel.sendUiIntent(
                    ChoiceServiceAreaIntent.SelectSearchResult(
                        it.country,
                        it.cityAreas
                    )
                )
            }
        }

        /**
         * The keyboard's search action (SearchEditorActionListener, action 1) reuses the icon's
         * click path, so the same empty check and keyboard hiding apply.
         */
        @JvmStatic
        fun handleEditorAction(binding: MapPointSearchBinding, v: TextView?, actionId: Int, event: KeyEvent?): Boolean =
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                binding.ivSearch.performClick()
                true
            } else false
    }

    /**
     * Filled by ARouter injection in onBeforeViews from the "formGuide" extra. When true, a chosen
     * city is posted as SearchCityResult, the current-city shortcut posts null, and the location
     * tracker is started. When false, the user's city is switched instead.
     */
    @JvmField
    @Autowired(name = "formGuide")
    var formGuide: Boolean = false

    private val viewModel by viewModels<ChoiceServiceAreaViewModel>()

    private val countryAdapter = CountryAdapter()

    private val searchCityVM by viewModels<SearchCityVM>()

    private val searchResultAdapter = SearchCityAdapter()

    private val cityAdapter = CityListAdapter()
    /**
     * Stays true until the first state that carries a selected country has scrolled the grid to
     * it, so later state updates keep the user's own scroll position.
     */
    private var isInitSelect = true

    /**
     * Shared instance, created on first use, that receives SwitchCity only in non-guide mode.
     */
    private val vmUserChoiceCity by lazy { UserChoiceCityVM.instance }

    private fun initCityRecyclerView() {
        cityAdapter.setOnItemClickListener(ServiceAreaItemClickListener(this, 0)::onClick)
        binding.rvArea.apply {
            adapter = cityAdapter
            addItemDecoration(GridSpacingDecoration())
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    // Only the idle state is handled, so the selected country is recomputed once
                    // each time scrolling settles.
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // A scroll started by a country click does not update the selection
                            if (isCountryClickScrolling) {
                                // Clear the flag so the next user scroll updates the selection
                                // again; the click has already sent its own SelectCountry.
                                isCountryClickScrolling = false
                                return
                            }
                            updateSelectedCountryFromScroll()
                        }
                    }
                }
            })
        }
    }

    private fun initCountryRecyclerView() {
        countryAdapter.setOnItemClickListener(ServiceAreaItemClickListener(this, 1)::onClick)
        binding.rvCountry.apply {
            adapter = countryAdapter
            addItemDecoration(PaddingDecoration())
            background = ShapeBuilder()
                .setCornerRadius(255, dp2px_f(6f))
                .setColor(res2Color(R.color.TW_007))
                .build()
        }
    }

    private fun initCurrentCityClick() {
        binding.topLocationView.apply {
            /**
             * 定位入口控件发送intent
             */
            onIntent = {
                viewModel.sendUiIntent(it)
            }
            /**
             * 点击当前城市
             */
            onCurrentCityClick = {

                // Posted in both modes before the screen closes.
                StickyEventBus.postStickyInternal(EventKey("moveToCurrentLocation", Unit::class), Unit)
                if (formGuide) {
                    // In guide mode the posted result is null, unlike the SearchCityResult posted
                    // for a city picked from the lists.
                    ActivityResultDispatcher.postResult(
                        REQUEST_CODE,
                        null
                    )
                }
                finish()
            }
            checkInitLocation = {
                if (formGuide) {
                    // Created only in guide mode and kept in mapWithSensor so onDestroy can stop
                    // it.
                    mapWithSensor = MapLocationTracker(this@ChoiceServiceAreaActivity)
                    mapWithSensor?.start()
                }
            }
        }
    }


    private fun initSearchBar() = with(binding.llSearchView) {
        etInput.hint = "没找到目标城市? 点击搜索~"
        etInput.filters = arrayOf(InputFilter.LengthFilter(50))
        ivSearch.onSingleClick {
            // Leading spaces are ignored, so input made only of spaces shows a toast and sends no
            // search.
            if (etInput.text.toString().trimStart().isEmpty()) {
                shortToast("请输入城市名称")
                return@onSingleClick
            }
            etInput.hideKeyboard()
            sendSearchIntent()
        }
        etInput.setOnEditorActionListener(SearchEditorActionListener(this, 1))
        ivClear.onSingleClick {
            // Clearing the text also passes through doAfterTextChanged below, so a search with an
            // empty key is sent.
            etInput.setText("")
        }
        etInput.doAfterTextChanged {
            // A search is sent on every edit, so the results follow the typing; the icon click
            // sends the same key again after its empty check.
            sendSearchIntent()
        }
    }


    private fun initSearchResult() {
        searchResultAdapter.setOnItemClickListener(ServiceAreaItemClickListener(this, 2)::onClick)
        binding.rvSearchResult.apply {
            adapter = searchResultAdapter
        }
        binding.rvSearchResult.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // State 1 is RecyclerView's dragging state, so the keyboard hides as soon as
                    // the user starts dragging the results.
                    1 -> {
                        binding.llSearchView.etInput.hideKeyboard()
                    }
                    else -> {

                    }
                }
            }
        })
        searchCityVM.uiState.collectWithLifecycle(this) {
            renderSearchResult(it)
        }
    }

    /**
     * Set by scrollToCountry for a sidebar click made while the grid is still moving, and consumed
     * by the idle state that ends that motion, so it does not replace the clicked country with
     * whichever row lands on top.
     */
    private var isCountryClickScrolling = false

    private fun initTitleBar() {
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                finish()
            }
        })
    }

    /**
     * Non-null only in guide mode, after the location view asks for its initial location check.
     */
    private var mapWithSensor: MapLocationTracker? = null
    private fun bindViewModel() {
        viewModel.uiState.collectWithLifecycle(this) { state ->
            renderAreas(state)
        }
        // The state collector is attached before FetchData is sent.
        viewModel.sendUiIntent(ChoiceServiceAreaIntent.FetchData)
        // Events are collected for as long as lifecycleScope lives.
        viewModel.uiEvent.onEach { event -> handleUiEvent(event) }.launchIn(lifecycleScope)
    }

    private fun initViews() {
        initSearchBar()
        initSearchResult()
        initTitleBar()
        initCountryRecyclerView()
        initCityRecyclerView()
        initCurrentCityClick()
    }

    /**
     * Views are wired before the view model is bound, so adapters and listeners exist when the
     * first state arrives.
     */
    override fun onAfterViews() {
        initViews()
        bindViewModel()
    }

    private fun renderAreas(state: ChoiceServiceAreaState) {
        val areaList = state.countries
        // Each country is marked selected when its code equals the selected country's code; with
        // no selected country, none is marked.
        val countryMap = areaList.map { country ->
            SelectableCountry(
                country,
                country.countryCode == state.selectedCountry?.countryCode
            )
        }
        countryAdapter.submitList(countryMap)

        // Flattens the countries into one list, each header row followed by its city rows. For
        // example, country A with cities a1 and a2 plus country B with none gives [A, a1, a2, B];
        // a null city list counts as empty.
        val cityMap = buildList {
            areaList.forEach { country ->
                val countryItem = listOf(AreaItem.CountryItem(country))
                val cityItems = country.cityAreasList?.map { city ->
                    AreaItem.CityItem(
                        city = city,
                        country = country
                    )
                }.orEmpty()
                // 将国家名和城市名合并到同一层级并加入
                addAll(
                    countryItem + cityItems
                )
            }
        }
        cityAdapter.submitList(cityMap)

        // The location view is bound only once areas exist, so an empty state leaves it as it was.
        if (areaList.isNotEmpty()) {
            binding.topLocationView.bindServiceAreas(areaList)
        }

        // Runs only for a state that carries a selected country, and waits until the grid has
        // rendered. fromClick is false, so the flag is cleared and the next idle state updates the
        // selection normally.
        if (isInitSelect && state.selectedCountry != null) {
            binding.rvArea.doOnFirstRendered {
                scrollToCountry(
                    state.selectedCountry,
                    false
                )
                isInitSelect = false
            }
        }
    }


    private fun handleUiEvent(event: ChoiceServiceAreaEvent) {
        when (event) {
            is ChoiceServiceAreaEvent.SelectCity -> {
                // Guide mode only hands the country and city back to the caller.
                if (formGuide) {
                    ActivityResultDispatcher.postResult(
                        REQUEST_CODE,
                        SearchCityResult(
                            event.country, event.city
                        )
                    )
                } else {
                    // Non-guide mode switches the user's city, logs the choice and posts a
                    // SearchRouteParam built from the city.
                    vmUserChoiceCity.sendUiIntent(
                        UserChoiceCityVM.UserChoiceIntent.SwitchCity(
                            event.country,
                            event.city
                        )
                    )
                    ServiceAreaAnalytics().clickEntrance(event.country.countryName, event.city.cityName)
                    // Missing coordinates become 0.0 in the LatLng.
                    ActivityResultDispatcher.postResult(
                        REQUEST_CODE,
                        SearchRouteParam(
                            keyword = "",
                            isStart = null,
                            location = LatLng(
                                event.city.latitude ?: 0.0,
                                event.city.longitude ?: 0.0
                            ),
                            cityId = event.city.cityId,
                            cityName = event.city.cityName,
                            country = event.country.countryCode,
                        )
                    )
                }
                // Both modes close the screen after posting.
                finish()
            }
        }
    }


    private fun renderSearchResult(state: SearchCityVM.State) {
        // isSearching decides which panel is shown: the area lists or the search results.
        binding.clHotCity.visibleOrGone(!state.isSearching)
        binding.clSearchResult.visibleOrGone(state.isSearching)
        if (state.isSearching) {
            // On error the adapter keeps its previous list; only the error view is shown.
            if (state.searchError) {
                binding.llSearchError.searchError.visibleOrGone(true)
                binding.llSearchEmpty.searchEmpty.visibleOrGone(false)
            } else {
                // The current input text is passed to the adapter as the keyword together with the
                // new list.
                searchResultAdapter.keyword = binding.llSearchView.etInput.text.toString()
                searchResultAdapter.submitList(state.searchResult)
                binding.rvSearchResult.scrollToPosition(0);
                searchResultAdapter.notifyDataSetChanged()
                binding.llSearchError.searchError.visibleOrGone(false)
                // The empty view is shown only when a successful search returns no results.
                binding.llSearchEmpty.searchEmpty.visibleOrGone(state.searchResult.isEmpty())
            }
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater): ChoiceServiceAreaBinding {
        return ChoiceServiceAreaBinding.inflate(inflater)
    }

    override fun onBeforeViews() {
        super.onBeforeViews()
        isFitsSystemWindows = false
        // Injection fills formGuide before any view is built, so the listeners read the routed
        // value.
        ARouter.getInstance().inject(this)
    }

    private fun scrollToCountry(country: ServiceAreaBean, fromClick: Boolean) {
        // 1. 确定偏移位置
        val target = cityAdapter.items.indexOfFirst {
            (it is AreaItem.CountryItem && it.country.countryCode == country.countryCode)
        }
        // For an unknown country code nothing scrolls and the flag is left unchanged. Otherwise
        // the country's header row is scrolled to the top with offset 0.
        if (target != -1) {
            // A click sets the flag only while the grid is still moving, since the jump itself
            // emits no idle state; otherwise, and for the initial scroll, it stays false so that
            // the next idle state updates the selection.
            if (fromClick) {
                isCountryClickScrolling = binding.rvArea.scrollState != RecyclerView.SCROLL_STATE_IDLE
            } else {
                isCountryClickScrolling = false
            }
            (binding.rvArea.layoutManager as? QuickGridLayoutManager)?.scrollToPositionWithOffset(
                target,
                0
            )
        }
    }

    private fun selectCountryFromClick(country: ServiceAreaBean) {
        // The intent is sent before the scroll. The flag set by scrollToCountry stops the idle
        // callback from overriding this choice with the top row's country.
        viewModel.sendUiIntent(ChoiceServiceAreaIntent.SelectCountry(country.countryCode))
        scrollToCountry(country, true)
    }

    /**
     * 监听列表滚动，选中对应国家
     */
    private fun updateSelectedCountryFromScroll() {
        // Nothing happens unless the grid uses QuickGridLayoutManager.
        val layoutManager = binding.rvArea.layoutManager as? QuickGridLayoutManager ?: return
        // Returns -1 when no row is fully visible; getOrNull then yields null and no intent is
        // sent.
        val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        val item = cityAdapter.items.getOrNull(firstVisible) ?: return

        // Header rows and city rows both carry their country, so either kind maps to a single
        // country code.
        val country = when (item) {
            is AreaItem.CountryItem -> item.country
            is AreaItem.CityItem -> item.country
        }
        viewModel.sendUiIntent(ChoiceServiceAreaIntent.SelectCountry(country.countryCode))
    }

    private fun sendSearchIntent() {
        // Only leading spaces are trimmed, so "ab " and "ab" are sent as different keys.
        val key = binding.llSearchView.etInput.text.toString().trimStart()
        searchCityVM.sendUiIntent(SearchCityVM.Intent.SearchCity(key))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the tracker started in guide mode; it is null otherwise.
        mapWithSensor?.stop()
    }
}
