/*
 * Turns caught errors into short toasts and log lines, and condenses a throwable's stack into a
 * bounded text summary. In both dealToast extensions a BizException shows either its own message
 * or the caller's msg, chosen by its code. Any other type gets a fixed generic text.
 */
package app.exception

import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import component.biz.BizException

fun Exception.dealToast(msg: String? = null, isShowToast: Boolean = true) {
    // When isShowToast is false, nothing is logged or shown, not even the error.
    if (!isShowToast) return
    when (this) {
        is BizException -> {
            LogUtil.e("ApiException", "Error: ${bizCode.code} - $message")
            // Code 416 always shows the exception's own message, so any msg passed by the caller
            // is ignored here.
            if (bizCode.code == 416) {
                ToastHelper.showShort(message)
            } else {
                // For every other code the caller's msg, if given, replaces the exception's
                // message.
                ToastHelper.showShort(msg ?: message)
            }
        }
        else -> {
            LogUtil.e("ApiException", "Error: ${this.message}")
            ToastHelper.showShort("未知错误")
        }
    }
}
fun extractKeyStackInfo(throwable: Throwable): String {
    return buildString {
        append("Exception: ${throwable::class.java.name}: ${throwable.message}\n")
        // At most ten frames of the throwable and five of its direct cause are kept, and deeper
        // causes are not walked.
        throwable.stackTrace.take(10).forEach { element ->
            append("    at $element\n")
        }
        throwable.cause?.let { cause ->
            append("Caused by: ${cause::class.java.name}: ${cause.message}\n")
            cause.stackTrace.take(5).forEach { causeElement ->
                append("    at $causeElement\n")
            }
        }
    }
}

fun Throwable.dealToast(msg: String? = null, isShowToast: Boolean = true) {
    if (!isShowToast) return
    when (this) {
        is BizException -> {
            LogUtil.e("ApiException", "Error: ${bizCode.code} - $message")
            if (bizCode.code == 416) {
                ToastHelper.showShort(message)
            } else {
                ToastHelper.showShort(msg ?: message)
            }
        }
        else -> {
            // Unlike the Exception overload, a non-business throwable reaches the toast without a
            // log line.
            ToastHelper.showShort("未知错误")
        }
    }
}
