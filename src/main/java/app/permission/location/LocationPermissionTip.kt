/*
 * Requests the fine and coarse location permissions through PermissionRequester and shows an
 * explanatory tip view over the activity's content while the request runs. noticeRequestPermission
 * inflates the tip into the window's content container and records it in tipView.
 * onRequestComplete removes the tip and clears that field, whether or not the permission was
 * granted. The notice for a disabled request does nothing.
 */
package app.permission.location

import android.Manifest
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alretia.lib.base.R
import os.android.permission.PermissionRequester

class LocationPermissionTip: PermissionRequester() {
    /**
     * Holds the tip currently on screen so that removal can find it; it is null when no tip is
     * shown.
     */
    private var tipView: View? = null

    override val permissionNames by lazy {
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun removeTipView(activity: FragmentActivity) {
        val container = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        tipView?.also {
            container.removeView(it)
            tipView = null
        }
    }

    private fun showTipView(activity: Activity) {
        val icon = R.drawable.ic_tip_location
        val container = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        // The container is passed as parent only for layout params and the view is not attached
        // here, so the addView call below adds it exactly once.
        val view = LayoutInflater.from(activity).inflate(R.layout.view_location_permission_tip, container, false)
        view.findViewById<ImageView>(R.id.ivIcon).setImageResource(icon)
        view.findViewById<TextView>(R.id.tvTipTitle).text = "位置权限使用说明"
        view.findViewById<TextView>(R.id.tvTipDesc).text = "根据您的位置信息为您提供打车和路线规划等服务"
        container.addView(view)
        tipView = view
    }

    override suspend fun noticeRequestBeDisable(activity: FragmentActivity, list: List<String>) {
    }

    override suspend fun noticeRequestPermission(activity: FragmentActivity): Boolean {
        showTipView(activity)
        return true
    }

    override fun onRequestComplete(activity: FragmentActivity, granted: Boolean) {
        removeTipView(activity)
    }
}
