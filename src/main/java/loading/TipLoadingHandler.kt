/*
 * Serves LoadingHandler for one activity with the app's loading dialog, built on first show (again
 * when the cancel flag changes) and showing the tip word as its message. A dismiss that comes
 * before minDuration has passed since the show is delayed until then (unless the activity is
 * finishing); a show in the meantime cancels that pending dismiss. With a null or finishing
 * activity nothing is shown.
 */
package loading

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.loading.LoadingDialog
import com.alretia.libbase.dialog.LoadingHandler

class TipLoadingHandler(private val activity: Activity?) : LoadingHandler {
    private val handler = Handler(Looper.getMainLooper())
    private var dialog: LoadingDialog? = null
    private var dialogCancelable = false
    private var shownAt = 0L
    private var minDuration = 0L
    private val dismissRunnable = Runnable { dismissNow() }

    override fun showTipLoading(tipWord: String, cancelable: Boolean, minDuration: Long) {
        val host = activity ?: return
        if (host.isFinishing || host.isDestroyed) return
        handler.removeCallbacks(dismissRunnable)
        if (dialog == null || dialogCancelable != cancelable) {
            dialog?.dismiss()
            dialog = LoadingDialog(host, cancelable)
            dialogCancelable = cancelable
        }
        this.minDuration = minDuration
        shownAt = SystemClock.uptimeMillis()
        dialog?.showLoading(tipWord)
    }

    override fun dismissTipLoading() {
        if (dialog?.isShowing != true) return
        val remaining = shownAt + minDuration - SystemClock.uptimeMillis()
        handler.removeCallbacks(dismissRunnable)
        // A finishing activity takes its dialog down at once, so the window does not leak.
        if (remaining > 0 && activity?.isFinishing != true) {
            handler.postDelayed(dismissRunnable, remaining)
        } else {
            dismissNow()
        }
    }

    override fun isTipLoadingShowing(): Boolean = dialog?.isShowing == true

    private fun dismissNow() {
        val host = activity
        // A dialog whose window is already gone (destroyed activity) must not be dismissed.
        if (host == null || host.isDestroyed) return
        dialog?.takeIf { it.isShowing }?.dismiss()
    }
}
