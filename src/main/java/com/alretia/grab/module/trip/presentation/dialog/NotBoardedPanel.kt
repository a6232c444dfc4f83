/*
 * Shows a bottom-anchored panel that asks the rider to confirm boarding, filled from the trip
 * detail given to create. create stores the detail in an Option through applyConfigArgument, and
 * onViewCreated reads it back through option to bind the driver and vehicle views before wiring
 * the buttons. Handlers set with onActions are kept only in the actions field, not in the Option,
 * and each button runs its handler before dismissing. onOptionCreated turns off outside-touch and
 * back-key cancel, so the three buttons are the only way to close the panel.
 */
package com.alretia.grab.module.trip.presentation.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.pridatro.lib.common.R as CommonR
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.grab.libcommon.utils.SpanUtils
import com.alretia.grab.module.trip.R
import trip.binding.NotBoardedBinding
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.loadCircle
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.ext.visibleOrGone
import kotlinx.parcelize.Parcelize
import app.dialog.ConfigDialogFragment
import os.android.dialog.DialogOption
import ui.dialog.bottom
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

/**
 * 未上车对话框
 */
class NotBoardedPanel : ConfigDialogFragment<NotBoardedPanel.Option>() {
    /**
     * Set in onCreateView; binding throws if it is read before then.
     */
    private var _binding: NotBoardedBinding? = null
    private val binding get() = _binding!!
    /**
     * Every handler defaults to a no-op, so a button tapped with nothing registered only
     * dismisses.
     */
    private var actions = DialogActions()

    private fun setupListeners() {
        binding.ivClose.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                actions.close()
                dismiss()
            }
        })
        binding.btnPickedUp.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                actions.pickedUp()
                dismiss()
            }
        })
        binding.btnNotPickedUp.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                actions.notPickedUp()
                dismiss()
            }
        })
    }

    private fun setupUI() {
        // With no option, the driver and vehicle views keep their layout defaults, but the
        // subtitle and background are still applied.
        option?.let { opt ->
            opt.tripOrderDetailInfo?.let { info ->
                //司机头像
                binding.ivDriverAvatar.loadCircle(info.driver?.picture_url, R.drawable.ic_driver_avatar)
                //司机名称
                binding.tvDriverName.text = info.driver?.name
                //车辆信息
                val carInfo = R.string.order_detail_car_info.res2String(
                    info.vehicle?.color ?: "", info.vehicle?.model ?: ""
                )
                // A missing plate, color or model becomes an empty string: plate "A123" with no
                // vehicle color or model gives "A123", a 4dp gap, then the car info template
                // filled with two empty strings.
                binding.tvCarInfo.text = SpanUtils()
                    .append(info.vehicle?.plate_number ?: "")
                    .appendSpace(4f.dp2px())
                    .append(carInfo)
                    .create()
            }
        }
        //副标题
        binding.tvSubTitle.text = SpanUtils()
            .append("检测到您可能")
            .append("未上车")
            .setForegroundColor(CommonR.color.TWCS_004.res2Color())
            .create()
        // white background with rounded top corners
        binding.root.background = ShapeBuilder()
            .setColor(Color.WHITE)
            .setCornerRadius(0, 16f.dp2px_f())
            .setCornerRadius(1, 16f.dp2px_f())
            .build()

    }

    /**
     * Runs the block on the existing actions instance and returns this so it can be chained after
     * create; only the handlers the block assigns change.
     */
    fun onActions(block: DialogActions.() -> Unit): NotBoardedPanel {
        actions.block()
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = NotBoardedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupListeners()
        setupGuide()
    }

    /** Shows the gesture guide until the swipe down it teaches has been done once. */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupGuide() {
        val guide = binding.root.findViewById<View>(R.id.tvGestureGuide)
        guide.visibleOrGone(!actions.guideSeen(GUIDE_KEY))
        guide.setOnClickListener {
            actions.gotIt()
            guide.visibleOrGone(false)
        }
        var downY = 0f
        binding.root.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> downY = event.y
                MotionEvent.ACTION_UP -> if (event.y - downY > 48f.dp2px()) {
                    actions.gesture()
                    actions.completeGuide(GUIDE_KEY)
                    actions.close()
                    dismiss()
                }
            }
            true
        }
    }

    @Parcelize
    class Option(
        val tripOrderDetailInfo: TripOrderDetailInfo
    ) : DialogOption() {
        /**
         * Widens clone to public and hands off to the inherited implementation.
         */
        @Throws(CloneNotSupportedException::class)
        public override fun clone(): Any = super.clone()
    }

    /**
     * The gesture guide asks guideSeen whether it was completed before; a swipe down on the panel
     * runs gesture, then completeGuide with the guide's key, and closes the panel; gotIt runs
     * when the guide is tapped away.
     */
    data class DialogActions(
        var pickedUp: () -> Unit = {},
        var notPickedUp: () -> Unit = {},
        var close: () -> Unit = {},
        var guideSeen: (String) -> Boolean = { false },
        var gesture: () -> Unit = {},
        var completeGuide: (String) -> Unit = {},
        var gotIt: () -> Unit = {},
    ) {
        fun setGuideTracking(block: (String) -> Boolean) { guideSeen = block }
        fun setOnGesture(block: () -> Unit) { gesture = block }
        fun setGuideCompleted(block: (String) -> Unit) { completeGuide = block }
        fun setOnGotIt(block: () -> Unit) { gotIt = block }
        fun setOnConfirmBoarded(block: () -> Unit) { pickedUp = block }
        fun setOnGoNotBoarded(block: () -> Unit) { notPickedUp = block }
    }

    override fun onOptionCreated(option: Option) {
        option.isCanceledOnTouchOutside = false
        option.isCanCancelForBackKey = false
        // bottom() places the panel at the bottom edge of the screen.
        option.bottom()
    }

    companion object {
        const val TAG = "NotPickedUpPanel"

        /** The boolean config key under which the gesture guide is kept as completed. */
        const val GUIDE_KEY = "not_boarded_gesture_guide"

        /**
         * Pairs a new panel with its Option; callers then chain onActions to attach handlers.
         */
        fun create(tripDetailInfo: TripOrderDetailInfo): NotBoardedPanel {
            return NotBoardedPanel().applyConfigArgument(
                Option(tripDetailInfo)
            )
        }
    }
}
