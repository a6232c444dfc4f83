/*
 * Shows one toast at a time on the main thread, with a shared style set through config or the
 * public fields and restored by reset. show and cancel only post work to a main-looper Handler, so
 * they can be called from any thread. showToast cancels the previous toast before building and
 * showing the new one, and dismissToast drops the reference. The style is read when the posted
 * task runs, not when show is called.
 */
package com.alretia.libbase.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import appcontext.AppContextHolder

object ToastHelper {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The code here only reads and writes this inside tasks posted to the main looper, which keeps
     * access on one thread.
     */
    private var toast: Toast? = null
    var gravity: Int = Gravity.CENTER
    var xOffset: Int = 0
    var yOffset: Int = 0
    var backgroundResource: Int? = null
    var textColor: Int? = null

    fun show(context: Context, message: String?, duration: Int = Toast.LENGTH_SHORT) {
        // Null, empty and whitespace-only messages are ignored without posting anything.
        if (message.isNullOrBlank()) return
        handler.post {
            showToast(context, message, duration)
        }
    }
    fun showLong(value: String?) {
        show(AppContextHolder.getApplicationContext(), value, Toast.LENGTH_LONG)
    }
    fun showShort(value: String?) {
        show(AppContextHolder.getApplicationContext(), value, Toast.LENGTH_SHORT)
    }
    // 配置样式
    fun config(
        gravity: Int = Gravity.CENTER,
        xOffset: Int = 0,
        yOffset: Int = 0,
        backgroundResource: Int? = null,
        textColor: Int? = null
    ): ToastHelper {
        this.gravity = gravity
        this.xOffset = xOffset
        this.yOffset = yOffset
        this.backgroundResource = backgroundResource
        this.textColor = textColor
        // Returning the object lets a call chain straight into show.
        return this
    }

    fun cancel() {
        handler.post { dismissToast() }
    }

    fun reset() {
        this.gravity = Gravity.CENTER
        this.xOffset = 0
        this.yOffset = 0
        this.backgroundResource = null
        this.textColor = null
    }

    private fun showToast(context: Context, message: String, duration: Int) {
        toast?.cancel()
        toast = Toast.makeText(context.applicationContext, message, duration).also { toast ->
            toast.setGravity(gravity, xOffset, yOffset)
            // toast.view can be null, and then the background and text colour are skipped without
            // error.
            backgroundResource?.let { toast.view?.setBackgroundResource(it) }
            textColor?.let { (toast.view as? TextView)?.setTextColor(it) }
            toast.show()
        }
    }

    private fun dismissToast() {
        toast?.cancel()
        toast = null
    }
}
