/*
 * Shows or dismisses one lazily built loading dialog so that it follows a LoadingState, and shows
 * nothing once the activity is finishing.
 */
package xml.ui.loading

import android.app.Activity

class LoadingController(val activity: Activity) {
    private val loading by lazy {
        LoadingDialog.create(activity, "加载中...")
    }

    fun showOrHide(state: LoadingState) {
        if (activity.isFinishing && state.show) return

        if (state.show && loading.isShowing) return

        if (state.show) loading.show()
        else loading.dismiss()
    }
}
