/*
 * Keeps the HMS push token as an observable state flow and a push on/off switch that is persisted
 * in MMKV. init must run first: it enables HMS auto-init and copies the stored switch into
 * isOpenPush. switchPush asks HMS to turn push off or on depending on the current flag and answers
 * whether HMS accepted it.
 * updateToken feeds new tokens into the flow.
 */
package push

import android.content.Context
import android.os.Build
import androidx.annotation.RestrictTo
import com.huawei.hms.push.HmsMessaging
import com.tencent.mmkv.MMKV
import com.alretia.grab.libcommon.hw.HwAgConfig
import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import os.android.OsAndroidComponent
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Holds the HMS push token and the persisted push on/off switch.
 */
object HwPushManager {
    const val TAG = "HwPush"
    private val _token: MutableStateFlow<String?> by lazy {
        MutableStateFlow(null)
    }
    val token: StateFlow<String?> by lazy { _token.asStateFlow() }

    private val hmsMessaging: HmsMessaging by lazy { HmsMessaging.getInstance(context) }

    private const val KEY_PUSH_ENABLE = "push_enable"

    private val context: Context get() = OsAndroidComponent.applicationContext

    /**
     * Reads MMKV again on every access. A missing key counts as enabled, so a fresh install starts
     * with push on.
     */
    private val pushEnable get() = MMKV.defaultMMKV().decodeBool(KEY_PUSH_ENABLE, true)

    private fun savePushEnable(enable: Boolean) {
        MMKV.defaultMMKV().encode(KEY_PUSH_ENABLE, enable)
    }

    /**
     * Stays false until init copies the stored value in. After that, only a successful switchPush
     * task changes it.
     */
    var isOpenPush: Boolean = false
        private set

    fun init() {
        hmsMessaging.setAutoInitEnabled(true)
        isOpenPush = pushEnable
        LogUtil.d(
            "HwPush",
            "init appId:${HwAgConfig.getAppId()} packageName:${HwAgConfig.getPackageName()} SDK_INT:${Build.VERSION.SDK_INT} ",
            enableIntercept = true
        )
    }

    suspend fun switchPush(): Boolean = suspendCoroutine { continuation ->
        (if (isOpenPush) {
            hmsMessaging.turnOffPush()
        } else {
            hmsMessaging.turnOnPush()
        }).addOnCompleteListener {
            // The flag is flipped and saved only when the HMS task succeeds. A failed call leaves
            // the local state matching what HMS last accepted.
            if (it.isSuccessful) {
                this.isOpenPush = !isOpenPush
                savePushEnable(isOpenPush)
            }
            LogUtil.d(TAG, "switchPush isSuccessful:${it.isSuccessful} isOpenPush:${isOpenPush}")
            continuation.resume(it.isSuccessful)
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun updateToken(token: String?) {
        LogUtil.d(TAG, "updateToken: $token")
        // Null or empty tokens are dropped, so the flow keeps the last real token instead of being
        // cleared.
        if (token.isNullOrEmpty()) return
        _token.value = token
    }

}
