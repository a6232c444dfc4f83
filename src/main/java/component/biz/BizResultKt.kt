/*
 * Builds BizResult values from thrown exceptions, branches or transforms on success or failure,
 * and completes coroutine continuations with a BizResult. Every failure is carried as a
 * BizException, so the same error object passes through fold, map, onSuccess and onFailure chains.
 * The resume helpers always resume the continuation normally, so a failure arrives inside the
 * BizResult and is never thrown.
 */
package component.biz

import kotlin.coroutines.Continuation

/**
 * 运行[block]，返回成功的[BizResult]；如果抛出异常，则catch掉，返回携带[BizCode.unknown]的失败[BizResult]
 * @param [block] 运行的代码块
 */
inline fun <T> runCatchingBiz(block: () -> T): BizResult<T> {
    return try {
        BizResult.success(block())
    } catch (e: Throwable) {
        e.toBizFailure(BizCode.unknown)
    }
}

/**
 * 创建[BizResult]，通过[BizCode]参数创建[BizResult]失败对象
 */
fun <T> Throwable.toBizFailure(bizCode: BizCode): BizResult<T> {
    // The receiver becomes the cause of a new BizException built from bizCode.
    return BizResult.failure(bizCode.toBizException(this))
}

//<editor-fold desc="BizResult的扩展函数，便捷BizResult的操作">
/** 如果[isSuccess]为true，执行[onSuccess]；否则执行[onFailure] */
inline fun <T, R> BizResult<T>.fold(
    onSuccess: (T) -> R,
    onFailure: (BizException) -> R
): R {
    return if (isSuccess) {
        // data is typed T?, so it is cast back to T; a success that holds null reaches onSuccess
        // as null.
        @Suppress("UNCHECKED_CAST")
        onSuccess(data as T)
    } else {
        onFailure(exception ?: BizException(BizCode.unknown, null))
    }
}

/**
 * 转换出最终的[BizResult]对象，可通过[onSuccess]的参数手动创建[BizResult]，而最终结果仍然需要为[BizResult]类型；
 * 失败了，默认创建[BizResult.failure]，但是可以通过[onFailure]的参数自定义
 */
inline fun <T, R> BizResult<T>.map(
    onSuccess: (BizResult<T>, T) -> BizResult<R>,
    onFailure: (BizResult<T>, BizException) -> BizResult<R> = { _: BizResult<T>, bizException ->
        BizResult.failure(bizException)
    }
): BizResult<R> {
    @Suppress("UNCHECKED_CAST")
    return if (isSuccess) {
        onSuccess(this, data as T)
    } else {
        // The cast holds because isFailure means the stored value is a BizException. By default,
        // the same exception is placed in a new BizResult typed R.
        onFailure(this, exception as BizException)
    }
}

/**
 * 转换出最终的[BizResult]对象，可通过[onSuccess]的参数手动创建[BizResult]，而最终结果仍然需要为[BizResult]类型。
 * 失败了，返回携带原异常对象的[BizResult.failure]
 */
inline fun <T, R> BizResult<T>.mapWhenSuccess(
    onSuccess: (BizResult<T>, T) -> BizResult<R>
): BizResult<R> {
    @Suppress("UNCHECKED_CAST")
    return if (isSuccess) {
        onSuccess(this, data as T)
    } else {
        // A new failure object is needed because the type parameter changes from T to R; the
        // exception instance itself is reused.
        BizResult.failure(exception as BizException)
    }
}

/**
 * 转换出最终的[BizResult]对象，和[map]的区别是：如果[isSuccess]为true，则只返回参数值，不回调[onSuccess]
 * 这样一来，类型关系为：
 *
 * BizResult<R>.mapWhenFailure(Lambda<BizResult<R>>) -> BizResult<R>
 *
 * @return 如果[isFailure]为true，才返回[onFailure]的执行结果值；否则直接返回[BizResult]自身
 */
inline fun <R> BizResult<R>.mapWhenFailure(
    onFailure: (BizResult<R>, BizException) -> BizResult<R>
): BizResult<R> {
    return if (isFailure) {
        onFailure(this, exception as BizException)
    } else {
        // On success the same instance is returned unchanged.
        this
    }
}

/**
 * 如果[isSuccess]为true，则执行[block]
 */
inline fun <T> BizResult<T>.onSuccess(block: (T) -> Unit): BizResult<T> {
    if (isSuccess) {
        @Suppress("UNCHECKED_CAST")
        block(data as T)
    }
    return this
}

/**
 * 如果[isSuccess]为true，且[data]存在，则执行[function]
 */
suspend inline fun <T> BizResult<T>.onSuccessNotNull(function: suspend (T) -> Unit): BizResult<T> {
    if (isSuccess) {
        // Unlike onSuccess, a success holding null skips function, because let runs only on a
        // non-null value.
        data?.let { function(it) }
    }
    return this
}

/**
 * 如果[isFailure]为true，且[exception]存在，则执行[block]
 */
inline fun <T> BizResult<T>.onFailure(block: (BizException) -> Unit): BizResult<T> {
    // Returns the receiver, so onSuccess and onFailure calls can be chained on the same result.
    if (isFailure) exception?.let { block(it) }
    return this
}

//</editor-fold>

//<editor-fold desc="和协程的结合">
/**
 * 协程成功的快捷方式
 * @param [value] 成功的对象
 */
inline fun <T> Continuation<BizResult<T>>.resumeBizResult(value: T) {
    // Resumes normally with a successful BizResult, so the suspended caller sees no exception.
    this.resumeWith(Result.success(BizResult.success(value)))
}

/**
 * 协程失败的快捷方式，以[BizCode.unknown]把[cause]包装为[BizException]
 * @param [cause] 异常对象
 */
inline fun <T> Continuation<BizResult<T>>.resumeBizResultWithException(cause: Throwable) {
    // The coroutine resumes normally rather than with an exception. The failure carries code
    // unknown with cause as its cause, so callers must check isFailure instead of catching.
    this.resumeWith(Result.success(BizResult.failure(BizCode.unknown.toBizException(cause))))
}

//</editor-fold>
