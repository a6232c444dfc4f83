/*
 * Shows a web page in a bottom-sheet style activity. ARouter fills in the launch parameters, the
 * layout's flHalfWeb container gets either a fixed height or 60% of the screen height plus rounded
 * top corners, and a WebViewFragment built from webUrl is placed inside it. The helpers called
 * from onCreate must run after setContentView, since each one looks up views in the inflated
 * layout. A click on halfRoot closes the activity, and finish is overridden so both opening and
 * closing use the custom animations.
 */
package com.alretia.grab.libcommon.web

import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.pridatro.lib.common.R
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.util.LogUtil
import kotlin.jvm.JvmField
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

/**
 * 半屏网页容器 Activity
 *
 * 网页 Fragment 放入 flHalfWeb 容器，容器顶部圆角、高度可配置；
 * 点击 halfRoot 空白区域关闭页面。
 */
@Route(path = "/grab/halfWeb")
class GrabHalfWebActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "GrabHalfWebActivity"
        /**
         * Tag for finding the fragment again; initGrabFragment relies on it so it never adds a
         * second copy after the activity is recreated.
         */
        private const val FRAGMENT_TAG = "GrabWebFragment"
    }

    @JvmField
    @Autowired(name = "webUrl")
    var webUrl: String = ""

    @JvmField
    @Autowired(name = "webTitle")
    var webTitle: String = ""

    @JvmField
    @Autowired(name = "jsScript")
    var jsScript: String = ""

    /**
     * Defaults to 0 when the extra is absent, which selects the 60%-of-screen height in
     * setupContainerHeight.
     */
    @JvmField
    @Autowired(name = "containerHeight")
    var containerHeightDp: Int = 0 // <=0 表示自适应，>0 表示固定 dp 高度


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the autowired fields are already set when any
        // helper below reads them.
        ARouter.getInstance().inject(this)
        // Set before the first frame so the activity opens with enter_activity_anim while the
        // previous screen uses activity_hold.
        overridePendingTransition(R.anim.enter_activity_anim, R.anim.activity_hold)
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        setContentView(R.layout.half_web_layout)
        setCornerRadii()
        setupContainerHeight()
        initGrabFragment()
        touchDismiss()
    }



    /**
     * 将网页 Fragment 放入 flHalfWeb 容器，已存在时不重复添加
     */
    private fun initGrabFragment() {
        try {
            // After a configuration change the fragment manager restores the fragment under this
            // tag, so adding it again would stack a second web page.
            if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) != null) {
                return
            }

            // commitAllowingStateLoss lets the transaction proceed even after state has been
            // saved; any exception is only logged, which leaves the container empty.
            WebViewFragment.create(
                webUrl,
                hideTitle = false
            ).also { fragment ->
                supportFragmentManager.beginTransaction()
                    .replace(R.id.flHalfWeb, fragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "initGrabFragment error", e)
        }
    }

    /**
     * 设置 containerView 高度
     * - containerHeightDp <= 0：自适应，占屏幕 60%
     * - containerHeightDp > 0：固定 dp 高度
     */
    private fun setupContainerHeight() {
        val containerView = findViewById<FrameLayout>(R.id.flHalfWeb)

        val heightPx = if (containerHeightDp > 0) {
            dp2px(containerHeightDp.toFloat())
        } else {
            val screenHeight = resources.displayMetrics.heightPixels
            // Example: a 2400px-tall display gives 2400 * 3 / 5 = 1440px; multiplying before the
            // integer division keeps the fraction from being truncated early.
            screenHeight * 3 / 5
        }

        val lp = containerView.layoutParams
        lp.height = heightPx
        // Only the height of the existing params changes; assigning the params back makes the view
        // lay itself out again at the new size.
        containerView.layoutParams = lp
    }

    /** 设置容器顶部 16dp 圆角（ViewOutlineProvider + clipToOutline） */
    private fun setCornerRadii() {
        val container = findViewById<FrameLayout>(R.id.flHalfWeb)
        val rPx = dp2px(16F)

        container.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (view == null || outline == null) return
                val w = view.width
                val h = view.height + rPx  // 底部多加一个半径，让底部圆角落在视图外
                val r = rPx
                // Example: if dp2px(16F) returns 48, a 1080x1440 view gets the rect 0,0,1080,1488
                // with radius 48, so only the two top corners are rounded inside the visible
                // bounds.
                outline.setRoundRect(0, 0, w, h, r.toFloat())
            }
        }
        // Without clipToOutline the outline would only shape shadows; with it, the fragment's
        // content is clipped to the rounded shape.
        container.clipToOutline = true
    }

    /** 关闭时播放退出动画 */
    override fun finish() {
        super.finish()
        // Called after super.finish so the exit animation replaces the default closing transition.
        overridePendingTransition(R.anim.activity_hold, R.anim.exit_activity_anim)
    }

    /**
     * 初始化透明状态栏
     */
    private fun setupTransparentStatusBar(darkStatusBarIcons: Boolean = true) {
        try {
            val window = this.window
            // Lets the content draw behind the system bars under the transparent status bar;
            // darkStatusBarIcons = true asks for dark icons suited to a light background.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
                darkStatusBarIcons
            // 设置状态栏为透明
            window.statusBarColor = android.graphics.Color.TRANSPARENT
        } catch (e: Exception) {
            LogUtil.e(TAG, "setupTransparentStatusBar error", e)
        }
    }

    /** 单击 halfRoot 空白区域关闭页面 */
    private fun touchDismiss() {
        val halfRoot = findViewById<FrameLayout>(R.id.halfRoot)
        halfRoot.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                // Every single click on halfRoot closes the activity through the overridden
                // finish, so the exit animation plays.
                finish()
            }
        })
    }




}
