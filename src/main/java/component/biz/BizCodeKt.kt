/*
 * Extension helpers that derive a new BizCode from an existing one and wrap a BizCode in a
 * BizException, which can carry a cause.
 */
package component.biz

/**
 * [BizCode]的扩展函数，用于更新[BizCode]的`code`、`msg`、`extra`属性值，确定为非空[BizCode]的时候，再调用[toBizException]扩展函数转为[BizException]
 *
 * 如：
 * ```
 * // 通过[toBizException]的cause参数传递Throwable
 * BizCode.success.copy(msg="新的信息").toBizException(e)
 *
 * // 已经有一个BizCode，直接传递Throwable
 * BizCode.success.toBizException(e)
 * ```
 */
fun BizCode.copy(code: Int? = null, msg: String? = null, extra: Any? = null): BizCode {
    // A null argument keeps the current value, so copy cannot clear extra back to null; for
    // example, copy(msg = "x") on success keeps code 1.
    return BizCode(code ?: this.code, msg ?: this.msg, extra ?: this.extra)
}

/**
 * [BizCode]的扩展函数，把该[BizCode]转为[BizException]
 *
 * @see BizCode.copy 返回一个新的[BizCode]
 * @see toBizFailure [BizResult]对象的创建，组合了[toBizException]和[BizResult.failure]函数调用
 */
fun BizCode.toBizException(cause: Throwable? = null): BizException {
    return BizException(this, cause)
}
