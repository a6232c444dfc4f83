/*
 * Drives a feedback form where the user picks a problem type, describes the problem, attaches
 * media, gives contact details, links trips, opts into sharing logs and submits. Every view action
 * becomes a FeedbackVM.Intent sent through send. The view model's uiState is split into per-field
 * projections, and each projection redraws one part of the screen; uiEvent carries one-off actions
 * such as toasts, pickers and navigation. Router injection has to run before the views are built,
 * and the Initial intent is sent only after every collector is attached.
 */
package com.alretia.grab.module.profile.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.collection.ArrayMap
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.pridatro.lib.common.R
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.grab.libcommon.utils.SpanUtils
import com.alretia.grab.module.profile.data.FeedbackInfo
import com.alretia.grab.module.profile.ui.utils.MediaFileHelper
import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import com.alretia.lib_network.eventtracker.data.EventLogRequest
import com.alretia.libbase.arouter.ITripModuleService
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.bus.EventKey
import com.alretia.libbase.bus.StickyEventBus
import com.alretia.libbase.ext.collectWithLifecycleAllowNull
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.gone
import com.alretia.libbase.ext.load
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.ext.syncText
import com.alretia.libbase.ext.visible
import com.alretia.libbase.ext.visibleOrGone
import com.alretia.libbase.ext.widthAndHeight
import com.alretia.libbase.util.ToastHelper
import com.alretia.moduleprofile.R as ProfileR
import profile.binding.ActivityFeedbackBinding
import profile.binding.UploadMediaBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.feedback.ProblemType
import xml.ui.loading.LoadingState
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

/**
 * Opened through the router path; the four Autowired fields below are filled by ARouter's inject
 * in onBeforeViews, not by the constructor.
 */
@Route(path = "/user/feedback")
class FeedbackActivity : BaseActivity<ActivityFeedbackBinding>() {

    /**
     * May stay null; it is passed unchanged into the Initial intent.
     */
    @Autowired(name = "feedbackInfo")
    @JvmField
    var feedbackInfo: FeedbackInfo? = null

    /**
     * When non-empty, checkOrderId preselects it as the only trip.
     */
    @Autowired(name = "orderId")
    @JvmField
    var orderId: String? = null

    /**
     * Sent as an empty string when absent; the value "notBoarded" later turns on showTip on the
     * success page.
     */
    @Autowired(name = "scene")
    @JvmField
    var scene: String? = null

    @Autowired(name = "trackerProperties")
    @JvmField
    var trackerProperties: EventLogRequest.Properties? = null

    internal val viewModel: FeedbackVM by viewModels()

    /**
     * Stays null until initMediaPicker registers it, and is handed to MediaFileHelper when the
     * view model emits OpenMediaPicker.
     */
    private var pickMediaLauncher: ActivityResultLauncher<Intent>? = null

    override fun onBeforeViews() {
        super.onBeforeViews()
        // Injection must happen here, before onAfterViews reads feedbackInfo, scene,
        // trackerProperties and orderId.
        ARouter.getInstance().inject(this)
        isFitsSystemWindows = false
    }

    /**
     * Views and listeners are wired before observeUiState, which sends Initial; checkOrderId runs
     * last, so its SelectTrips intent reaches the view model after Initial.
     */
    override fun onAfterViews() {
        initViews()
        initListeners()
        initMediaPicker()
        observeUiState()
        //检查订单id
        checkOrderId()
    }

    /**
     * Returning false sends back presses to onBackBlocked, so the view model decides through
     * OnBackPressed whether the page closes.
     */
    override fun canBack(): Boolean {
        return false
    }

    // 拦截返回事件
    override fun onBackBlocked() {
        super.onBackBlocked()
        // The page does not finish here; closing waits for a FinishPage event from the view model.
        viewModel.sendUiIntent(FeedbackVM.Intent.OnBackPressed)
    }

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityFeedbackBinding {
        return ActivityFeedbackBinding.inflate(inflater)
    }

    private fun initViews() = with(binding) {
        //标题
        tvProblemType.text = createLabelText(ProfileR.string.problems_and_suggestions)
        tvProblemDesc.text = createLabelText(ProfileR.string.problem_desc_and_suggestions)
        tvContactType.text = createLabelText(ProfileR.string.contact_information)

        // Each keystroke sends the full text; renderProblemDesc then writes the state text back
        // through syncText, so the typed value round-trips through the view model.
        editProblem.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                send(FeedbackVM.Intent.InputProblemDesc(s.toString()))
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // The contact field always keeps the valid border; only the problem field's border changes
        // with validation.
        editContact.background = buildEditBgDrawable()
        editContact.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                send(FeedbackVM.Intent.InputContact(s.toString()))
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // The trip row reuses the edit border but acts as a button, and handleHasContinueFeedback
        // may disable it.
        clChoiceTrip.background = buildEditBgDrawable()

    }

    private fun initListeners() = with(binding) {
        titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                onBackBlocked()
            }
        })

        btnSubmit.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                // Validation happens in the view model; this button is clickable only while
                // submitEnable is true.
                send(FeedbackVM.Intent.SubmitFeedback)
            }
        })
        // 是否分享日志
        ivShareLog.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                send(FeedbackVM.Intent.ToggleShareLog)
            }
        })

        clChoiceTrip.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                openTripSelector()
            }
        })

    }

    /**
     * Each collector maps uiState to a single field and feeds one renderer, so a renderer sees
     * only the field it draws.
     */
    private fun observeUiState() = with(binding) {
        //监听问题类型
        viewModel.uiState.map { it.problemType }.collectWithLifecycleAllowNull(this@FeedbackActivity) {
            renderProblemTypeUI(it)
        }
        //监听上传的媒体
        viewModel.uiState.map { it.medias }.collectWithLifecycleAllowNull(this@FeedbackActivity) {
            renderUploadMediasUI(it)
        }
        //监听描述
        viewModel.uiState.map { it.problemDesc }.collectWithLifecycleAllowNull(this@FeedbackActivity) {
            renderProblemDesc(it)
        }
        //监听联系方式
        viewModel.uiState.map { it.contact }.collectWithLifecycleAllowNull(this@FeedbackActivity) {
            renderContact(it)
        }
        //监听选择的行程
        viewModel.uiState.map { it.selectedTrips }.collectWithLifecycleAllowNull(this@FeedbackActivity) {
            renderSelectedTrips(it)
        }
        // 监听是否继续反馈
        viewModel.uiState.map { it.isFirstFeedback }.collectWithLifecycleAllowNull(this@FeedbackActivity) {
            handleHasContinueFeedback(it)
        }
        //监听是否能提交
        viewModel.uiState.map { it.enableSubmit }.collectWithLifecycleAllowNull(this@FeedbackActivity) {
            handleSubmitEnable(it)
        }
        //监听是否允许分享日志
        viewModel.uiState.map { it.isShareLog }.collectWithLifecycleAllowNull(this@FeedbackActivity) {
            handleShareLog(it)
        }
        //监听是否显示loading加载
        viewModel.uiState.map { it.loadingState }.collectWithLifecycleAllowNull(this@FeedbackActivity) {
            handleLoading(it)
        }

        // The log bubble depends on two fields at once, so it takes the whole state; launchIn on
        // lifecycleScope keeps it collecting until the activity is destroyed, not only while
        // visible.
        viewModel.uiState.onEach {
            handlerLogBubble(it)
        }.launchIn(lifecycleScope)

        // Events are collected the same way, so one-off actions are handled until destruction.
        viewModel.uiEvent.onEach {
            handleUiEvent(it)
        }.launchIn(lifecycleScope)

        // Sent after all collectors are attached, so the state that Initial produces is drawn.
        send(
            FeedbackVM.Intent.Initial(
                feedbackInfo,
                scene.orEmpty(),
                trackerProperties
            )
        )
    }

    /**
     * 是否打开气泡提升
     */
    private fun handlerLogBubble(state: FeedbackVM.State) = with(binding) {
        // The hint appears only when a problem type has been chosen and log sharing is still off.
        // For example, a type chosen with sharing off shows it, and turning sharing on hides it.
        btnShareLogDesc.visibleOrGone(state.problemType != null && !state.isShareLog)
        // Copies the bubble's visibility so the pointer arrow shows and hides together with it.
        triangleView.visibility = btnShareLogDesc.visibility
    }

    /**
     * 处理事件
     */
    internal fun handleUiEvent(event: FeedbackVM.Event) {
        // Covers every FeedbackVM.Event case; a new event type needs a branch here.
        when (event) {
            // Toast
            is FeedbackVM.Event.Toast -> {
                ToastHelper.showShort(event.toast)
            }
            // 图片选择器
            FeedbackVM.Event.OpenMediaPicker -> {
                // Opens the picker with the launcher from initMediaPicker; results come back as
                // AddMedia intents.
                MediaFileHelper.openPickMediaBySystem(pickMediaLauncher)
            }
            // 预览图片
            is FeedbackVM.Event.PreviewMedia -> {
                MediaFileHelper.previewMediaBySystem(this@FeedbackActivity, event.uri)
            }
            // 反馈结束
            FeedbackVM.Event.FinishPage -> {
                finish()
            }
            // 不同页面跳转
            is FeedbackVM.Event.NavigateFeedbackSuccess -> {
                // The event performs its own navigation with this activity as the context.
                event.navigate(this)
            }

            is FeedbackVM.Event.FeedbackSuccess -> {
                handleFeedbackSuccess(event.feedbackId)
            }
        }
    }

    /**
     * 问题类型
     */
    private fun renderProblemTypeUI(feedback: ProblemType?) = with(binding.flProblem) {
        // All chips are rebuilt on every emission, one for each ProblemType entry in declaration
        // order; a null selection leaves every chip unselected.
        removeAllViews()
        ProblemType.entries.forEach { type ->
            val selected = type == feedback
            //反馈按钮样式
            val textColorRes = if (selected) R.color.TW_006 else R.color.TW_001
            val backgroundColor = if (selected)
                com.pridatro.lib.common.R.color.TWCS_004
            else
                com.alretia.moduleprofile.R.color.color_0D000000
            val tvProblem = TextView(context).apply {
                setText(type.problem)
                gravity = Gravity.CENTER
                textSize = 14f
                setTextColor(res2Color(textColorRes))
                // The 64dp radius gives the chip pill-shaped ends instead of the default 8dp
                // corners.
                background = createRoundedRectBg(
                    res2Color(backgroundColor),
                    dp2px_f(64f)
                )
                setPadding(
                    dp2px(16f),
                    dp2px(8f),
                    dp2px(16f),
                    dp2px(8f)
                )
                onSingleClick(object : OnSingleClickListener {
                    override fun onSingleClick(view: View?) {
                        // The chip does not highlight itself; the selection shows only after the
                        // new problemType comes back from the view model and this method runs
                        // again.
                        send(FeedbackVM.Intent.ChangeProblemType(type))
                    }
                })
            }
            addView(tvProblem)
        }
    }

    /**
     * 渲染反馈图片
     */
    private fun renderUploadMediasUI(medias: List<Uri?>) = with(binding.flUploadMedia) {
        // The tiles are rebuilt from the list. A null entry is the add slot, so [uriA, null] draws
        // a thumbnail with a close button followed by an add tile.
        removeAllViews()

        medias.forEach { media ->
            val photoViewBind = UploadMediaBinding.inflate(layoutInflater).apply {
                val isItemEmpty = media == null
                ivUpload.apply {
                    scaleType = if (isItemEmpty) ImageView.ScaleType.CENTER_INSIDE
                    else ImageView.ScaleType.FIT_CENTER
                    if (isItemEmpty) {
                        // The add tile uses CENTER_INSIDE so the icon keeps its size; real media
                        // use FIT_CENTER.
                        setImageResource(com.alretia.moduleprofile.R.drawable.upload_media_add_icon)
                        // 点击添加媒体
                        onSingleClick(object : OnSingleClickListener {
                            override fun onSingleClick(view: View?) {
                                send(FeedbackVM.Intent.OpenMediaPickerIntent)
                            }
                        })
                        // The add slot can't be removed, so its close button is hidden.
                        ivClose.gone()
                    } else if (media != null) {
                        // 展示图片
                        load(media)
                        // 预览图片
                        onSingleClick(object : OnSingleClickListener {
                            override fun onSingleClick(view: View?) {
                                send(FeedbackVM.Intent.PreviewMediaIntent(media))
                            }
                        })
                        // Removal is keyed by the Uri itself, so the view model finds the item by
                        // value.
                        ivClose.visible()
                        // 删除图片
                        ivClose.onSingleClick(object : OnSingleClickListener {
                            override fun onSingleClick(view: View?) {
                                send(FeedbackVM.Intent.RemoveMedia(media))
                            }
                        })
                    }
                }

                root.background = createRoundedRectBg()

                // Each tile is a fixed 60dp by 60dp square with the default translucent rounded
                // background.
                root.widthAndHeight(dp2px(60f), dp2px(60f))

            }

            addView(photoViewBind.root)
        }

    }

    /**
     * 渲染问题描述
     */
    @SuppressLint("SetTextI18n")
    private fun renderProblemDesc(desc: String) = with(binding) {
        // The text is valid when it is empty or has at least 10 characters. For example, "abc" (3
        // characters) gets the error border and the tip, while "" and a 10-character text don't.
        val isLess10 = desc.length < 10
        val isValid = !isLess10 || desc.isEmpty()
        editProblem.background = buildEditBgDrawable(isValid)
        // Shows the count against 500; this method does not cut off longer input.
        tvProblemMaxDesc.text = "${desc.length}/500"
        tvProblemTip.visibleOrGone(!isValid)
        editProblem.syncText(desc)

    }

    /**
     * 渲染联系方式
     */
    private fun renderContact(contact: String): Job {
        // The text is written inside a coroutine on lifecycleScope, and the launched Job is
        // returned to the caller.
        return lifecycleScope.launch {
            ContactTipUpdate(contact, this@FeedbackActivity)()
        }
    }

    /**
     * 渲染选择的行程
     */
    private fun renderSelectedTrips(trips: List<String>) = with(binding) {
        // For example, ["A1","B2","C3"] becomes "A1等3个订单", a single trip shows as-is, and an empty
        // list shows the prompt.
        tvTripNumbers.text = when {
            // 0
            trips.isEmpty() -> "请选择对应行程"
            //  1个
            trips.size == 1 -> trips.first()
            // 大于1个
            else -> trips.first() + "等" + trips.size + "个订单"
        }
    }

    /**
     * 是否继续反馈,隐藏/显示反馈内容,已经选择订单号,反之
     */
    private fun handleHasContinueFeedback(hasContinueFeedback: Boolean) = with(binding) {
        // When the user is not continuing, the problem type and contact sections are hidden; the
        // description and media sections are left as they are.
        tvProblemType.visibleOrGone(hasContinueFeedback)
        flProblem.visibleOrGone(hasContinueFeedback)
        tvContactType.visibleOrGone(hasContinueFeedback)
        editContact.visibleOrGone(hasContinueFeedback)

        // The trip row stays enabled while continuing or while no trip is chosen. It reads
        // selectedTrips at the moment of the call, so this is re-checked only when
        // continueFeedback emits, not when trips change.
        val enable = hasContinueFeedback || viewModel.uiState.value.selectedTrips.isEmpty()

        clChoiceTrip.isEnabled = enable

        val (
            textColor,
            iconColor
        ) = if (enable) {
            // The second element of the pair is a drawable resource for the row's start icon, not
            // a color.
            Pair(R.color.TW_001, com.alretia.moduleprofile.R.drawable.ic_choice_trip)
        } else {
            Pair(R.color.TW_004, com.alretia.moduleprofile.R.drawable.ic_not_choice_trip)
        }
        tvChoiceTrip.setCompoundDrawablesWithIntrinsicBounds(iconColor, 0, 0, 0)
        tvChoiceTrip.setTextColor(res2Color(textColor))
        tvTripNumbers.setTextColor(res2Color(textColor))
        tvTripOrder.setTextColor(res2Color(textColor))

    }


    /**
     * 提交按钮状态
     */
    private fun handleSubmitEnable(enable: Boolean) {
        binding.btnSubmit.isEnabled = enable
    }

    /**
     * 分享日志开关
     */
    private fun handleShareLog(isAllowShareLog: Boolean) {
        // Shows the checked or unchecked icon; the toggle itself happens in the view model through
        // ToggleShareLog.
        binding.ivShareLog.setImageResource(if (isAllowShareLog) R.drawable.ic_select else R.drawable.ic_un_select)
    }

    /**
     * 加载loading
     */
    private fun handleLoading(loadingState: LoadingState) {
        // The loading dialog follows the state flag, so show and dismiss calls are driven by state
        // changes.
        if (loadingState.show) {
            showTipLoading()
        } else {
            dismissTipLoading()
        }
    }

    /**
     * 反馈成功
     */
    private fun handleFeedbackSuccess(feedbackId: String) {
        // Posts a sticky Unit event under the key "submitFeedbackSuccess" before navigating, so
        // subscribers can react even if they register later.
        StickyEventBus.postInternal(EventKey("submitFeedbackSuccess", Unit::class), Unit)
        // Passes the feedback id and whether scene is "notBoarded" to the success page, then
        // closes this form.
        RouterManager.navigate(
            this,
            "/user/feedbackSuccess",
            ArrayMap<String, Any>().apply {
                set("feedbackNumber", feedbackId)
                set("showTip", scene == "notBoarded")
            })
        finish()
    }

    /**
     * 图片选择器
     */
    private fun initMediaPicker() {
        // Registered from onAfterViews through initMediaPicker. Only RESULT_OK with a data Uri
        // adds media; a cancel or an empty result is dropped without notice.
        pickMediaLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) {
                    val uri = result.data?.data ?: return@registerForActivityResult
                    send(FeedbackVM.Intent.AddMedia(uri))
                }
            }
    }

    /**
     * 检查订单id
     */
    private fun checkOrderId() {
        // A null or empty orderId does nothing; otherwise it is sent as a one-element trip list.
        orderId.takeIf {
            !it.isNullOrEmpty()
        }?.run {
            send(FeedbackVM.Intent.SelectTrips(listOf(this)))
        }
    }

    /**
     * 选择行程订单号
     */
    private fun openTripSelector() {
        // If no trip module service is found, tapping the row does nothing.
        val service = ARouter.getInstance().navigation(ITripModuleService::class.java) ?: return
        // choiceFeedbackTrip is awaited inside lifecycleScope, and the current selection is passed
        // in so it can be shown as preselected.
        lifecycleScope.launch {
            val reSelectTrip = viewModel.uiState.value.selectedTrips
            val (toast, feedbackTripInfos) = service.choiceFeedbackTrip(
                this@FeedbackActivity,
                reSelectTrip
            )
            // A non-empty toast means no selection is applied; otherwise a null list is ignored
            // and a list replaces the selection through SelectTrips.
            if (toast.isNotEmpty()) {
                ToastHelper.showShort(toast)
            } else {
                feedbackTripInfos?.let { ids ->
                    send(FeedbackVM.Intent.SelectTrips(ids))
                }
            }
        }
    }

    /**
     * Every UI interaction goes through this single entry to the view model.
     */
    private fun send(intent: FeedbackVM.Intent) {
        viewModel.sendUiIntent(intent)
    }


    /**
     * 构建编辑框背景
     */
    internal fun buildEditBgDrawable(isValidEdit: Boolean = true): Drawable {
        // A valid field gets a 1dp TW_004 border with 8dp corners; an invalid one uses TWCS_002,
        // the same color as the required-field asterisk.
        val colorRes = if (isValidEdit) {
            R.color.TW_004
        } else R.color.TWCS_002

        return ShapeBuilder()
            .setStroke(dp2px(1f), res2Color(colorRes))
            .setCornerRadius(255, dp2px_f(8f)).build()
    }

    /**
     * 构建圆角矩形背景，返回 GradientDrawable 对象
     */
    private fun createRoundedRectBg(
        color: Int = res2Color(com.alretia.moduleprofile.R.color.color_0D000000),
        radius: Float = dp2px_f(8f)
    ): GradientDrawable {
        return ShapeBuilder()
            .setColor(color)
            .setCornerRadius(255, radius).build()
    }

    /**
     * 设置必填文本
     */
    private fun createLabelText(@StringRes textRes: Int): SpannableStringBuilder {
        // Builds the required-field labels by appending " *" after the text; the bold and TWCS_002
        // color calls follow that append.
        return SpanUtils().append(res2String(textRes)).append(" *").setBold()
            .setForegroundColor(res2Color(R.color.TWCS_002))
            .create()
    }

}
