/*
 * Shows the user's past feedback submissions as a paged list and sends every request through
 * FeedbackHistoryVM as an Intent. Collected State drives the loading dialog, the list contents and
 * the trailing footer. One-off Events show the empty view, a toast or a scroll to the top. The
 * adapter is built first, then the listeners and collectors, and only then is the first fetch
 * sent. A bus message from a successful submission reloads the list from its start.
 */
package com.alretia.grab.module.profile.ui.activity

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.alretia.grab.module.profile.ui.adapter.FeedbackDiffAdapter
import com.alretia.grab.module.profile.viewmodel.FeedbackHistoryVM
import com.alretia.libbase.adapter.QuickAdapterHelper
import com.alretia.libbase.adapter.loadState.LoadState
import com.alretia.libbase.adapter.loadState.trailing.TrailingLoadStateAdapter
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.bus.EventBusObserver
import com.alretia.libbase.bus.EventKey
import com.alretia.libbase.ext.collectWithLifecycleAllowNull
import com.alretia.libbase.util.ToastHelper
import com.alretia.moduleprofile.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import profile.binding.ActivityFeedbackHistoryBinding
import xml.ui.view.onSingleClick

/**
 *  * 描述:我的 - 反馈记录页
 */
@Route(path = "/user/feedbackHistory")
class FeedBackHistoryActivity : BaseActivity<ActivityFeedbackHistoryBinding>() {

    /**
     * Scoped to this activity through viewModels(), so it survives configuration changes and keeps
     * the loaded pages.
     */
    private  val viewModel: FeedbackHistoryVM by viewModels()
    /**
     * Stays null until initAdapter runs, which is why the render code reaches it with ?. calls.
     */
    private  var adapterHelper: QuickAdapterHelper? = null
    private  val adapter = FeedbackDiffAdapter(this)

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityFeedbackHistoryBinding {
        return ActivityFeedbackHistoryBinding.inflate(inflater)
    }

    override fun onBeforeViews() {
        super.onBeforeViews()
        isFitsSystemWindows = false
    }


    /**
     * Order matters: the render methods use adapterHelper, so the adapter must exist before any
     * state is collected or the first fetch is sent.
     */
    override fun onAfterViews() {
        initAdapter()
        initListener()
        observeUiState()
        observeEvent()
    }

    private fun initAdapter() {
        with(binding.rvFeedBack) {
            setHasFixedSize(true)
        }
        // Wraps the list adapter with a trailing load-state footer. Scrolling to the end asks for
        // the next page, and tapping retry on a failed footer sends FetchHistory(false), while the
        // bus refresh sends FetchHistory(true).
        adapterHelper = QuickAdapterHelper.Builder(adapter).setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
            override fun onLoad() {
                viewModel.sendUiIntent(FeedbackHistoryVM.Intent.LoadMore)
            }

            override fun onFailRetry() {
                viewModel.sendUiIntent(FeedbackHistoryVM.Intent.FetchHistory(false))
            }

            // Always true, so the footer never blocks a load request on its own.
            override fun isAllowLoading() = true
        }).build()
        // The state view must be enabled, or the view given to setStateView in displayEmptyView is
        // never shown.
        adapter.stateViewEnable = true
        adapter.useStateViewSize = true
        // The RecyclerView gets the helper's combined adapter rather than the raw one, so the
        // footer appears below the items.
        binding.rvFeedBack.adapter = adapterHelper?.adapter
        // The clicked item is passed to the detail route under the key "feedbackDetail".
        adapter.setOnItemClickListener { adapter, _, position ->
            RouterManager.navigate(this,"/user/feedbackDetail", hashMapOf(
                "feedbackDetail" to adapter.getItem(position)
            ))
        }
    }


    private fun initListener() {
        with(binding) {
            btnNewFeedback.onSingleClick{
                RouterManager.navigate(this@FeedBackHistoryActivity,"/user/feedback")
            }

            titleBar.setOnTitleBarListener(object : OnTitleBarListener{
                override fun onLeftClick(titleBar: TitleBar?) {
                    finish()
                }

            })
        }



    }

    private fun observeEvent() {
        //订阅各地方反馈成功的消息
        EventBusObserver.observeEvent(this, EventKey("submitFeedbackSuccess", Unit::class)) {
            //把数据从头加载一次
            viewModel.sendUiIntent(FeedbackHistoryVM.Intent.FetchHistory(true))
        }
    }

    private fun observeUiState() {

        // Each collected state first updates the loading dialog and then the list.
        viewModel.uiState.collectWithLifecycleAllowNull(this) {state->
            renderLoading(state)
            renderHistory(state)
        }

        // Events are collected in lifecycleScope, so unlike the state collector above they are
        // handled until the activity is destroyed.
        viewModel.uiEvent.onEach {
            handleUiEvent(it)
        }.launchIn(lifecycleScope)

        //第一次拉取数据
        viewModel.sendUiIntent(FeedbackHistoryVM.Intent.FetchHistory())
    }


    private fun renderLoading(state: FeedbackHistoryVM.State) {
        if(state.loadState.show){
            showTipLoading()
        }else{
            dismissTipLoading()
        }
    }

    /**
     * An error takes priority: the footer switches to Error and the current items stay as they
     * are. An empty list changes nothing here, because the empty view comes from the ShowEmptyView
     * event. The footer is updated in the submitList callback, after the diff has been applied,
     * and shows end-of-list once isLastPage() is true.
     */
    private fun renderHistory(state:FeedbackHistoryVM.State){
        if(state.error != null){
            adapterHelper?.setTrailingLoadState(LoadState.Error(state.error))
            return
        }

        if(state.list.isEmpty()) return

        adapter.submitList(state.list) {
            adapterHelper?.setTrailingLoadState(LoadState.NotLoading(state.isLastPage))
        }
    }

    private fun handleUiEvent(uiEvent: FeedbackHistoryVM.Event) {
        when (uiEvent) {
            //数据是空
            FeedbackHistoryVM.Event.ShowEmptyView -> {
                displayEmptyView()
            }
            is FeedbackHistoryVM.Event.ShowError -> {
                ToastHelper.showShort(uiEvent.msg)
            }
            is FeedbackHistoryVM.Event.ScrollToTop ->{
                //滚动到顶部
                binding.rvFeedBack.scrollToPosition(0)
            }
            else -> {}
        }
    }

    private fun displayEmptyView() {
        // Inflating against a throwaway FrameLayout with attachToRoot false gives the root proper
        // layout params without attaching it anywhere; the adapter then shows it as its state
        // view.
        val emptyView = layoutInflater.inflate(R.layout.view_feedback_empty, FrameLayout(this), false)
        adapter.setStateView(emptyView)
    }
}
