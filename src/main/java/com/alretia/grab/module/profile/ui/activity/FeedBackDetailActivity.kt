/*
 * Shows the items of one feedback entry in a list and lets the user open attached media or send a
 * follow-up. The entry arrives as a route extra and goes to FeedbackDetailVM in a LoadInitial
 * intent. Every emitted state is rendered by replacing the adapter list and toggling the loading
 * tip. A submitFeedbackSuccess event on the bus reloads the same entry and re-arms a one-shot
 * scroll to the last item.
 */
package com.alretia.grab.module.profile.ui.activity

import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.alretia.grab.module.profile.data.FeedbackInfo
import com.alretia.grab.module.profile.ui.adapter.FeedbackMultiAdapter
import com.alretia.grab.module.profile.ui.utils.MediaFileHelper
import com.alretia.grab.module.profile.viewmodel.FeedbackDetailVM
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.bus.EventBusObserver
import com.alretia.libbase.bus.EventKey
import com.alretia.libbase.ext.collectWithLifecycleAllowNull
import profile.binding.ActivityFeedbackDetailBinding
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

@Route(path = "/user/feedbackDetail")
class FeedBackDetailActivity : BaseActivity<ActivityFeedbackDetailBinding>() {

    companion object {
        /** 路由参数 ：反馈信息 */
        const val FEEDBACK_DETAIL = "feedbackDetail"
    }
    // 接收跳转参数
    @Autowired(name = FEEDBACK_DETAIL)
    @JvmField
    var feedbackDetail: FeedbackInfo? = null

    /**
     * Lazy, so it is built on first use in initAdapter, with the activity's lifecycleScope passed
     * in.
     */
    private val adapter: FeedbackMultiAdapter by lazy {
        FeedbackMultiAdapter(lifecycleScope)
    }

    private val viewModel: FeedbackDetailVM by viewModels()

    /** 是否自动滚动到底部 */
    private var isMoveToBottom = true


    /** 初始化 Adapter */
    private fun initAdapter() {
        val layoutManager = LinearLayoutManager(this)
        binding.rvFeedBackDetail.layoutManager = layoutManager
        binding.rvFeedBackDetail.adapter = adapter

        // 设置多媒体点击监听
        adapter.setMediaClickListener {
            MediaFileHelper.openFileWithSystem(this@FeedBackDetailActivity, it)
        }
    }

    /** 初始化事件监听 */
    private fun initListener() {
        // 标题栏返回按钮点击
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                finish()
            }
        })

        // 继续反馈按钮点击
        binding.btnFeedbackContinue.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                val map = ArrayMap<String, Any?>()
                // Sends the view model's current feedback info to the feedback form under the key
                // feedbackInfo; it can be null if no entry has loaded yet.
                map["feedbackInfo"] = viewModel.uiState.value.feedbackInfo
                RouterManager.navigate(this@FeedBackDetailActivity, "/user/feedback", map)
            }
        })
    }

    /**
     * 监听事件总线事件。
     */
    private fun observeEvent() {
        // 监听提交反馈成功事件
        EventBusObserver.observeEvent(this, EventKey("submitFeedbackSuccess", Unit::class)) { _: Unit ->
            // 滚动到底部
            isMoveToBottom = true
            // 刷新数据
            viewModel.sendUiIntent(FeedbackDetailVM.Intent.LoadInitial(feedbackDetail))
        }
    }

    /**
     * 观察 UI 状态变化。
     */
    private fun observeUiState() {
        // Each emitted state goes through renderUI, which resets the list and the loading tip from
        // that state alone, so renderUI must produce the same screen no matter how often it runs.
        viewModel.uiState.collectWithLifecycleAllowNull(this) { state ->
            renderUI(state)
        }

        // 首次加载数据
        viewModel.sendUiIntent(FeedbackDetailVM.Intent.LoadInitial(feedbackDetail))
    }

    /** 渲染 UI */
    private fun renderUI(state: FeedbackDetailVM.State) {
        if (state.loadingState.show) showTipLoading() else dismissTipLoading()
        // 更新列表数据
        val list = state.feedbackInfo?.feedbackList ?: emptyList()
        // A null feedbackInfo submits an empty list, which clears the rows instead of keeping the
        // old ones.
        adapter.submitList(list)

        // 如果需要，滚动到底部
        if (list.isNotEmpty() && isMoveToBottom && !state.loadingState.show) {
            // 滚动到底部
            isMoveToBottom = false
            // Runs once per armed flag and only after loading has ended and rows exist. For
            // example, with 5 items it scrolls to index 4 and clears the flag, so later renders
            // keep the user's scroll position.
            binding.rvFeedBackDetail.scrollToPosition(list.size - 1)
        }
    }


    override fun inflateViewBinding(inflater: LayoutInflater): ActivityFeedbackDetailBinding {
        return ActivityFeedbackDetailBinding.inflate(inflater)
    }

    override fun onBeforeViews() {
        super.onBeforeViews()
        isFitsSystemWindows = false
    }

    override fun onAfterViews() {
        // ARouter 注入参数
        ARouter.getInstance().inject(this)

        // Injection must come first because observeUiState sends LoadInitial with feedbackDetail,
        // which stays null until inject fills it.
        initAdapter()
        initListener()
        observeUiState()
        observeEvent()
    }
}
