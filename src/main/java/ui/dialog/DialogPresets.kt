/*
 * Extension presets that fill a DialogOption's layout fields in place and return the same object,
 * so they can be chained. A preset sets an animation only when dialogAnimatorResId is 0, so an
 * animation chosen earlier is kept. BasicDialog reads themeId in its constructor, so fullscreen
 * and top must run before the dialog is built.
 */
package ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import os.android.R
import os.android.dialog.DialogOption

/**
 * Show dialog at bottom of screen
 *
 * @see DialogOption
 */
fun <T : DialogOption> T.bottom(): T = apply {
    width = MATCH_PARENT
    height = WRAP_CONTENT
    if (dialogAnimatorResId == 0) {
        dialogAnimatorResId = R.style.DialogAnimBottom
    }
    gravity = Gravity.BOTTOM
}

/**
 * Center the dialog on the screen
 *
 * @see DialogOption
 */
fun <T : DialogOption> T.center(context: Context): T = apply {
    // Takes 90% of the window width; for example, 1080 px gives 972.
    width = (app.window.WindowUtils.getWindowWidth(context) * 0.9).toInt()
    height = WRAP_CONTENT
    if (dialogAnimatorResId == 0) {
        dialogAnimatorResId = R.style.DialogAnimCenter
    }
    gravity = Gravity.CENTER
}

/**
 * Full screen dialog
 *
 * @see os.android.dialog.DialogOption
 */
fun <T : DialogOption> T.fullscreen(): T = apply {
    width = MATCH_PARENT
    height = MATCH_PARENT
    themeId = R.style.BasicDialog_WindowNoFloat
}

/**
 * Show dialog at top of screen
 *
 * @see DialogOption
 */
fun <T : DialogOption> T.top(): T = apply {
    width = MATCH_PARENT
    height = WRAP_CONTENT
    if (dialogAnimatorResId == 0) {
        dialogAnimatorResId = R.style.DialogAnimTop
    }
    themeId = R.style.BasicDialog_WindowNoFloat
    gravity = Gravity.TOP
}
