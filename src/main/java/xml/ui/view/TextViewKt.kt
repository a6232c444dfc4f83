/*
 * Extension helpers that configure a TextView's scrolling and text decoration by changing its
 * movement method or its paint flags.
 */
package xml.ui.view

import android.graphics.Paint
import android.text.method.ScrollingMovementMethod
import android.widget.TextView

/**
 * 设置是否可滚动
 */

fun TextView.scrollable(enable: Boolean?) {
    // Null or false removes the movement method, so the text no longer scrolls on its own.
    this.movementMethod = if (enable == true) ScrollingMovementMethod.getInstance() else null
}

/**
 * 设置文本的线性
 */

fun TextView.setTextLine(underline: Boolean?, strikeThrough: Boolean?) {
    this.paint.apply {
        isAntiAlias = true

        if (underline == true) {
            // Flags are OR-ed into the existing ones, so this only adds decoration; nothing here
            // clears underline or strike-through.
            flags = Paint.UNDERLINE_TEXT_FLAG or flags
        }

        if (strikeThrough == true) {
            flags = Paint.STRIKE_THRU_TEXT_FLAG or flags
        }
    }
}
