/*
 * Confirmation screen shown after a feedback submission. ARouter fills in the feedback number and
 * the showTip flag in onBeforeViews, before onAfterViews reads them to set the number text and to
 * show or hide the tip box. Both the title bar back button and the confirm button just close the
 * screen.
 */
package com.alretia.grab.module.profile.ui.activity

import android.view.LayoutInflater
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.pridatro.lib.common.R
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.visibleOrGone
import kotlin.jvm.JvmField
import profile.binding.ActivityFeedbackSuccessBinding

@Route(path = "/user/feedbackSuccess")
class FeedBackSuccessActivity : BaseActivity<ActivityFeedbackSuccessBinding>() {

    @JvmField
    @Autowired(name = "feedbackNumber")
    var feedbackNumber: String = ""

    /**
     * Decides whether the tip box is styled and shown; it stays false unless the caller passes it.
     */
    @JvmField
    @Autowired(name = "showTip")
    var showTip : Boolean = false

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityFeedbackSuccessBinding {
       return ActivityFeedbackSuccessBinding.inflate(inflater)
    }

    override fun onBeforeViews() {
        super.onBeforeViews()
        // Injection has to happen here, before onAfterViews, or initView would read the default
        // values.
        ARouter.getInstance().inject(this)
        isFitsSystemWindows = false
    }


    override fun onAfterViews() {
        initView()
        initListener()
    }

    private fun initView() {
       binding.apply {
           btnFeedbackNumber.text = feedbackNumber

           if(showTip){
               // The rounded background is built only when the tip is shown; the hidden branch
               // leaves the box unstyled.
               llTipDesc.background = ShapeBuilder()
                   .setCornerRadius(255, dp2px_f(8f))
                   .setColor(res2Color(R.color.F25A49_05))
                   .build()
               llTipDesc.visibleOrGone(true)
           }else{
               llTipDesc.visibleOrGone(false)
           }

       }
    }



    private fun initListener() {
        with(binding) {
            titleBar.setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar?) {
                    super.onLeftClick(titleBar)
                    finish()
                }
            })
            // Confirm does the same as back: it closes the screen without returning a result.
            btnConfirm.setOnClickListener {
                finish()
            }
        }
    }
}
