/*
 * Handles an untyped verification result and reacts only when it is exactly Boolean true.
 */
package com.alretia.grab.module.trip.presentation

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * 结果为 true 时重新读取手机号、刷新 token，并执行 onResult。
 *
 * 变量捕获: activity (TripActivity), onResult
 */
internal class PhoneVerifyCallback(
    private val activity: TripActivity,
    private val onResult: () -> Unit,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        // Null, non-Boolean and false results are ignored, so onResult never runs for them.
        if (result != null && result is Boolean && result) {
            activity.initPhoneNumber()
            // The refresh is launched in the activity's lifecycle scope and is not awaited, so
            // onResult can run before the refresh finishes.
            activity.lifecycleScope.launch {
                refreshTokenCoroutine(activity)
            }
            onResult()
        }
    }
}
