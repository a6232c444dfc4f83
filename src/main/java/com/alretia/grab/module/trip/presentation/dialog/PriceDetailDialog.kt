/*
 * Shows a centred card that explains a fare. It shows the fare amount with its currency, then the
 * amount_local figure followed by the yuan string. A caller builds it with create, which stores
 * the Price in the arguments, and then calls show. onViewCreated styles the card and fills the
 * texts from those arguments. onStart sizes the window, and closing goes through the guarded
 * dismiss override.
 */
package com.alretia.grab.module.trip.presentation.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.pridatro.lib.common.R as CommonR
import com.alretia.grab.libcommon.bean.Price
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.grab.libcommon.utils.SpanUtils
import com.alretia.grab.module.trip.R
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.res2String
import trip.binding.FareDescriptionBinding
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

/**
 * 价格详情
 */
class PriceDetailDialog : AppCompatDialogFragment() {

    //绑定变量
    private var binding: FareDescriptionBinding? = null

    /**
     * The window exists by onStart, so it is sized here. Its width is the screen width minus 32dp:
     * on a 1080 px screen where 32dp is 96 px, the card is 984 px wide and leaves 48 px on each
     * side when centred.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.run {
                decorView.setPadding(0, 0, 0, 0)
                setDimAmount(0.25f)
                setGravity(Gravity.CENTER)
                setBackgroundDrawableResource(android.R.color.transparent)
                setWindowAnimations(-1) //去掉dialog默认的动画
                val lp = attributes.apply {
                    width = (resources.displayMetrics.widthPixels - 32f.dp2px())
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
                // Reassigning the attributes object pushes the edited width and height back to the
                // window. Editing the returned object alone does not apply them.
                attributes = lp
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature must be requested before the dialog gets its content view, which is
        // set after this method returns.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE) //去掉标题栏
        dialog?.setCanceledOnTouchOutside(true)
        binding = FareDescriptionBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.root?.background = ShapeBuilder().setCornerRadius(255, 16f.dp2px_f())
            .setColor(android.R.color.white.res2Color()).build()
        initView()
    }

    private fun initView() {
        // Only create puts the Price here. A dialog built any other way has no arguments, so price
        // is null.
        val price = arguments?.getParcelable<Price>(PRICE)
        binding?.tvPareDescription?.text = SpanUtils().run {
            append(R.string.fare_description_step_one.res2String())
            append(R.string.fare_description_step_two.res2String())
            setForegroundColor(CommonR.color.TWCS_004.res2Color())
            create()
        }
        binding?.tvCurrentPrice?.text = SpanUtils().run {
            append("${price?.amount}").setFontSize(28, true).setBold()
            appendSpace(4f.dp2px())
            append(price?.currency ?: "")
            create()
        }
        binding?.tvChangePrice?.text = SpanUtils().run {
            append("${price?.amount_local}").setFontSize(28, true).setBold()
            appendSpace(4f.dp2px())
            append(R.string.yuan.res2String())
            create()
        }
        binding?.clPriceChange?.background = ShapeBuilder().setColor(R.color.color_F2FBF6.res2Color())
            .setCornerRadius(255, 12f.dp2px_f()).build()
        binding?.ivClose?.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                dismiss()
            }
        })
    }

    /**
     * Dismisses only while a host activity exists and is not finishing. The state-loss variant
     * still works after the host has saved its state, and any exception it throws is ignored.
     */
    override fun dismiss() {
        if (activity != null && activity?.isFinishing != true) {
            try {
                dismissAllowingStateLoss()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * The tag is the class's simple name, so this dialog is added only if it is not already added
     * and no fragment holds that tag. The transaction is committed in both cases.
     */
    fun show(fragmentManager: FragmentManager) {
        // 仅在未添加且不存在同名实例时添加
        val fragmentTransaction = fragmentManager.beginTransaction()
        val tag = PriceDetailDialog::class.java.simpleName
        if (!this.isAdded && null == fragmentManager.findFragmentByTag(tag)) {
            fragmentTransaction.add(this, tag)
        }
        try {
            fragmentTransaction.commitAllowingStateLoss()
        } catch (_: Exception) {
        }
    }

    companion object {
        private const val PRICE = "price"

        /**
         * Keeping the Price in the arguments Bundle lets the FragmentManager hand it back when it
         * recreates the dialog.
         */
        fun create(price: Price) = PriceDetailDialog().apply {
            arguments = Bundle().apply {
                putParcelable(PRICE, price)
            }
        }
    }

}
