/*
 * Reports the device's push token, OAID, user id and notification state to the server whenever the
 * user logs in or out or the push token changes. initialize subscribes to the user event flow and
 * the token flow on one main-thread scope. Each event runs reportToken, which reads the current
 * token, polls for an OAID and sends one request. PushPermissionHelper separately decides whether
 * to show the notification permission prompt.
 */
package grab.push

import androidx.fragment.app.FragmentManager
import app.dialog.ConfigDialogFragment
import com.alretia.hw.oaid.OaidComponent
import com.alretia.libbase.util.LogUtil
import grab.push.data.DefaultPushPermissionStrategy
import grab.push.data.PushPermissionTipsStrategy
import grab.push.data.PushRepository
import grab.push.data.source.ReportTokenBody
import grab.user.UserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withTimeoutOrNull
import notification.NotificationHelper
import os.android.network.api.onFailureShowToast
import push.HwPushManager
import kotlin.time.Duration.Companion.seconds

object PushManager {
    /**
     * The getter builds a new repository on every read, so reportToken reads it once into a local.
     */
    private val repo: PushRepository
        get() = PushRepository.create()

    private val scope: CoroutineScope by lazy {
        // SupervisorJob keeps a failure in one launched collector from cancelling the other.
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    val service: PushPermissionHelper by lazy {
        PushPermissionHelper()
    }

    internal suspend fun reportToken() {
        val token = HwPushManager.token.value
        if (token == null) {
            LogUtil.e("PushComponent", "reportToken token is null")
            return
        }
        var oaid: String = ""
        // Polls every 2 s, reading at 0, 2, 4 and so on up to 14 s; if the OAID is still empty,
        // the wait ends at 15 s and no report is sent.
        withTimeoutOrNull(15.seconds) {
            while (oaid.isEmpty()) {
                oaid = OaidComponent.getOaidOrEmpty()
                if (oaid.isEmpty()) {
                    delay(2000)
                }
            }
        } ?: return
        // A logged-out user is reported as userId "0".
        val userId = UserManager.userInfo?.userId ?: 0
        val isPushEnabled =
            NotificationHelper.isEnabled && NotificationHelper.hasPermission()
        val repository = repo
        val body = ReportTokenBody(
            ifAgreementNotice = isPushEnabled,
            token = token,
            userId = userId.toString(),
        )
        repository.reportPushToken(body).onFailureShowToast()
    }

    fun initialize() {
        // Each call starts two more collectors, so calling initialize again repeats every report.
        UserManager.event
            .onEach { event ->
                when (event) {
                    is UserManager.UserEvent.LoginOut -> {
                        reportToken()
                    }

                    is UserManager.UserEvent.LoginSuccess -> {
                        reportToken()
                    }

                    else -> {}
                }
            }
            .launchIn(scope)
        HwPushManager.token
            .onEach {
                reportToken()
            }
            .launchIn(scope)
    }


    /**
     * Holds no state; PushManager.service exposes one lazily created instance.
     */
    class PushPermissionHelper {
        /**
         * 检查并显示推送权限引导提示对话框
         *
         * @param fm FragmentManager 用于显示对话框
         * @param strategy 推送权限提示策略，控制"是否需要提示"和"如何提示"，默认使用 [DefaultPushPermissionStrategy]
         * @return 如果已有权限返回 null，否则根据策略返回对话框实例或 null
         */
        fun checkAndShowPushPermissionTips(
            fm: FragmentManager,
            strategy: PushPermissionTipsStrategy = DefaultPushPermissionStrategy()
        ): ConfigDialogFragment<*>? {
            // 已开启推送权限，直接跳过
            val isPushPermissionEnabled =
                NotificationHelper.isEnabled && NotificationHelper.hasPermission()
            if (isPushPermissionEnabled) {
                return null
            }

            // 询问策略是否需要提示
            if (!strategy.isNeedTips()) {
                return null
            }

            // 交给策略显示提示
            return strategy.showTipsDialog(fm)
        }
    }
}
