/*
 * Registers a fragment-result listener and then shows a two-button confirm dialog. Only a true
 * value under the result key shows a toast and calls UserManager.logout.
 */
package app.logout

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alretia.grab.libcommon.widget.CustomDialogFragment
import com.alretia.grab.libcommon.widget.dialog.DialogManager
import com.alretia.libbase.util.ToastHelper
import estimation.ResultRelay
import grab.user.UserManager

/** 退出登录确认弹窗 */
fun FragmentActivity.showLogoutConfirmDialog() {
    // This is registered before the dialog is shown and is tied to this activity's lifecycle, so
    // the dialog's result is delivered here.
    supportFragmentManager.setFragmentResultListener(
        "custom_dialog_request_key", this, ResultRelay()
    )

    DialogManager.showDialog(
        supportFragmentManager,
        CustomDialogFragment.newInstance(
            "提示",
            "确定退出登录",
            "确定",
            "取消"
        ),
        "logoutConfirmDialog"
    )
}

/** The confirm dialog's result (through ResultRelay): only a true value logs out. */
object LogoutDialogHelper {
    @JvmStatic
    fun onLogoutResult(requestKey: String, result: Bundle) {
        if (result.getBoolean("custom_dialog_result_key")) {
            ToastHelper.showShort("账号退出成功")
            UserManager.logout()
        }
    }
}
