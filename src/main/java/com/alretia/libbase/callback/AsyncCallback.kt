/*
 * Holds one result that a producer drives through start, complete or fail, while a consumer
 * attaches handlers through attachCallback, before or after the result arrives. The instance
 * monitor guards all state. Only the first complete or fail takes effect. A result that arrives
 * before the handlers are attached is replayed when they are attached, and cancellation stops
 * every later callback.
 */
package com.alretia.libbase.callback

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alretia.libbase.util.LogUtil

/**
 * 异步回调的占位对象，使用方在 Lambda 中编写回调实现即可。
 * 使用方式：
 * ```kotlin
 * interface LoginService {
 *     fun login(username: String, pwd: String): AsyncCallback<Result<UserInfo>>
 * }
 * val callback = service.login("user", "******")
 * callback.attachCallback { // <- 所有步骤选填，默认空实现
 *     onStart { //<- 回调开始的状态（注意不是开始执行的状态）
 *         showLoading()
 *     }
 *     onSuccess { gotUserInfo ->
 *         gotUserInfo.saveInStorage()
 *     }
 *     onError { error ->
 *         showErrorDialog(error)
 *     }
 *     onFinish { //<- 回调结束的状态
 *         hideLoading()
 *     }
 * }
 * ```
 */
class AsyncCallback<R> {

    /**
     * Only complete sets this, so it stays null after fail.
     */
    var result: R? = null
        @Synchronized get
        private set

    private var error: Throwable? = null
    private var isFinished = false
    private var isCanceled = false

    internal var onSuccess: ((R) -> Unit)? = null
    internal var onStart: (() -> Unit)? = null
    internal var onFailure: ((Throwable) -> Unit)? = null
    internal var onFinally: (() -> Unit)? = null

    /**
     * 支持作用域关闭自动取消，通常在界面销毁时需要调用
     */
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner): AsyncCallback<R> {
        // The outer instance is captured here because inside the object expression `this` is the
        // observer.
        val thisApply = this
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onDestroy(owner: LifecycleOwner) {
                thisApply.cancel()
                // The observer removes itself, so it fires on one destroy only.
                owner.lifecycle.removeObserver(this)
            }
        })
        return this
    }

    @Synchronized
    fun cancel() {
        // Only a flag: the handlers stay assigned, but start, complete, fail and the replay in
        // attachCallback all return early once it is set.
        isCanceled = true;
    }

    /**
     * 设置回调；若已经有结果且未取消，立即回调结果和结束状态
     */
    fun attachCallback(callback: Builder<R>.() -> Unit) {
        // The builder lambda runs outside the lock, so user code in it does not hold the monitor.
        val actions = Builder<R>().apply(callback)
        synchronized(this) {
            onSuccess = actions.onSuccess
            onFailure = actions.onFailure
            onFinally = actions.onFinally
            onStart = actions.onStart
            // Replays only a finished, uncanceled result; onStart is never replayed.
            if (!isFinished || isCanceled) return
            // An error wins over a result. If R is nullable and complete got null, result?.let
            // skips onSuccess, but onFinally still runs.
            error?.let {
                safeInvoke { onFailure?.invoke(it) }
            } ?: result?.let {
                safeInvoke { onSuccess?.invoke(it) }
            }
            safeInvoke(onFinally)
        }
    }

    /**
     * 表示将要开始
     */
    @Synchronized
    fun start() {
        // Changes no state, so repeated calls invoke onStart again each time.
        if (isFinished || isCanceled) return
        safeInvoke(onStart)
    }

    /**
     * 成功获取到数据时调用
     * @param result 缓存回调结果，因为有可能先 complete 再 attachCallback
     */
    @Synchronized
    fun complete(result: R) {
        // The first terminal call wins; for example, a fail that comes after complete is dropped.
        if (isFinished || isCanceled) return
        this.result = result
        isFinished = true
        // Each handler is wrapped on its own, so a throwing onSuccess still lets onFinally run.
        safeInvoke { onSuccess?.invoke(result) }
        safeInvoke(onFinally)
    }

    /**
     * 出现异常时调用
     * @param error 缓存回调结果，因为有可能先 fail 再 attachCallback
     */
    @Synchronized
    fun fail(error: Throwable) {
        if (isFinished || isCanceled) return
        this.error = error
        isFinished = true
        safeInvoke { onFailure?.invoke(error) }
        safeInvoke(onFinally)
    }

    @Synchronized
    fun hasResult(): Boolean {
        return isFinished
    }

    /**
     * Catches any Throwable, including errors, and logs it instead of passing it to the caller.
     */
    private fun safeInvoke(function: (() -> Unit)?) {
        try {
            function?.invoke()
        } catch (e: Throwable) {
            LogUtil.e("AsyncCallback", "safeInvoke error", e)
        }
    }

    /**
     * If one setter is called twice, the last block is kept.
     */
    class Builder<R> {
        internal var onSuccess: ((R) -> Unit)? = null
        internal var onStart: (() -> Unit)? = null
        internal var onFailure: ((Throwable) -> Unit)? = null
        internal var onFinally: (() -> Unit)? = null

        fun onSuccess(block: (R) -> Unit) {
            onSuccess = block
        }

        fun onStart(block: () -> Unit) {
            onStart = block
        }

        fun onError(block: (Throwable) -> Unit) {
            onFailure = block
        }

        fun onFinish(block: () -> Unit) {
            onFinally = block
        }
    }

}
