/*
 * Shows centred custom toasts with white text on a rounded, mostly opaque black background,
 * optionally preceded by a 16dp icon. Every public entry point goes through safeShowToast. That
 * method drops empty messages, gets the application context, and builds the view and toast in
 * showToastOnMain. It runs that method directly when already on the main looper and otherwise
 * posts it to a main-thread Handler. runCatching swallows exceptions thrown before the post or
 * during a direct run, but not those thrown inside a posted task.
 */
package grab.survey.ui

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.libbase.ext.dp2px
import os.android.OsAndroidComponent

object ToastHelper {

    /**
     * In sp, because the TextView textSize setter interprets its value as scaled pixels.
     */
    private const val DEFAULT_TEXT_SIZE = 12f

    /**
     * Converted from dp to pixels once, when the object is first initialised.
     */
    private val TOAST_PADDING_H = dp2px(16f)
    private val TOAST_PADDING_V = dp2px(10f)
    private val CORNER_RADIUS = dp2px(16f).toFloat()

    // 半黑背景（α≈0.9 → E6）
    private val TOAST_BG = Color.parseColor("#E6000000")

    // 构造 Toast View
    private fun createToastView(
        context: Context,
        message: String,
        @DrawableRes iconRes: Int?
    ): View {
        // A new background drawable is built on each call and used by whichever container branch
        // is chosen.
        val bg = ShapeBuilder()
            .setColor(TOAST_BG)
            .setCornerRadius(255, CORNER_RADIUS)
            .build()

        // With no icon, a FrameLayout holds only the text. With an icon, a horizontal LinearLayout
        // places the icon before the text, centred vertically.
        return if (iconRes == null) {
            FrameLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setPadding(TOAST_PADDING_H, TOAST_PADDING_V, TOAST_PADDING_H, TOAST_PADDING_V)
                background = bg

                addView(TextView(context).apply {
                    text = message
                    textSize = DEFAULT_TEXT_SIZE
                    setTextColor(Color.WHITE)
                })
            }
        } else {
            LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(TOAST_PADDING_H, TOAST_PADDING_V, TOAST_PADDING_H, TOAST_PADDING_V)
                background = bg

                addView(ImageView(context).apply {
                    // iconRes is smart-cast to a non-null Int here because this is the non-null
                    // branch.
                    setImageResource(iconRes)
                    layoutParams = LinearLayout.LayoutParams(
                        dp2px(16f),
                        dp2px(16f)
                    ).apply {
                        marginEnd = dp2px(4f)
                    }
                })

                addView(TextView(context).apply {
                    text = message
                    textSize = DEFAULT_TEXT_SIZE
                    setTextColor(Color.WHITE)
                })
            }
        }
    }

    private fun safeShowToast(
        message: String,
        duration: Int,
        @DrawableRes iconRes: Int? = null
    ) {
        // An empty message shows nothing. showLong and showShort repeat this check before calling
        // show.
        if (message.isEmpty()) return
        runCatching {
            val context = OsAndroidComponent.applicationContext
            // Passes the object itself as toastHelper, so showToastOnMain can call the private
            // createToastView.
            val task = Runnable { showToastOnMain(context, duration, this, message, iconRes) }
            // On the main thread the toast is shown before this call returns. From any other
            // thread it is shown later, when the main looper runs the posted task.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run()
            } else {
                val handler = Handler(Looper.getMainLooper())
                handler.post(task)
            }
        }
    }

    /**
     * duration is passed unchanged to the Toast, for example Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    fun show(message: String, duration: Int) {
        safeShowToast(message, duration)
    }

    fun showLong(message: String) {
        if (message.isEmpty()) return
        show(message, Toast.LENGTH_LONG)
    }

    fun showShort(message: String) {
        if (message.isEmpty()) return
        show(message, Toast.LENGTH_SHORT)
    }

    /**
     * Icon toasts always use the short duration.
     */
    fun showWithIcon(message: String, @DrawableRes iconRes: Int) {
        safeShowToast(message, Toast.LENGTH_SHORT, iconRes)
    }

    private fun showToastOnMain(
        context: Context,
        duration: Int,
        toastHelper: ToastHelper,
        message: String,
        @DrawableRes iconRes: Int?
    ) {
        val toast = Toast(context).apply {
            this.duration = duration
            // Centred on screen with zero x and y offsets.
            setGravity(Gravity.CENTER, 0, 0)
            view = toastHelper.createToastView(context, message, iconRes)
        }
        toast.show()
    }
}
