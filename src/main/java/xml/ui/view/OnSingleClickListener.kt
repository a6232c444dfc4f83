/*
 * Suppresses repeated clicks. onClick forwards to onSingleClick only when more than
 * intervalClickTime (500 ms) has passed since the last accepted click, and that time is kept in
 * one companion timestamp shared by every implementation.
 */
package xml.ui.view

import android.view.View
import kotlin.math.abs

fun interface OnSingleClickListener : View.OnClickListener {

    companion object {
        const val intervalClickTime: Long = 500
        var lastClickTime: Long = 0
    }

    fun onSingleClick(view: View?)

    override fun onClick(view: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // abs means a clock set backwards cannot block clicks. For example, with the last accepted
        // click at 1000, a click at 1400 is dropped and one at 1600 is accepted.
        if (abs(currentTimeMillis - lastClickTime) > intervalClickTime) {
            lastClickTime = System.currentTimeMillis()
            onSingleClick(view)
        }
    }
}
