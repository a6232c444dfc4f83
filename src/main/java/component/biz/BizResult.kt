/*
 * Holds the outcome of an operation: either a data value or a BizException, both stored in one
 * untyped field. Success is decided only by whether that field is a BizException, and data and
 * exception cast the field back according to that test.
 */
package component.biz

/**
 * 操作结果对象，每一次操作，包括异步操作，要么成功返回[BizResult.success]，要么失败返回[BizResult.failure]
 *
 * [T]表示需要携带的数据类型
 */
class BizResult<out T> private constructor(private val value: Any? = null) {

    /**
     * 表示该操作是否成功
     */
    val isSuccess: Boolean
        get() = value !is BizException

    /**
     * 表示该操作是否失败
     */
    val isFailure: Boolean
        get() = !isSuccess

    /**
     * 返回成功携带的数据
     * @return 如果[isSuccess]为true时，会返回数据对象的引用，可能存在null；否则返回null
     */
    val data: T?
        get() = if (isSuccess) value as T else null

    /**
     * 返回失败的异常对象[BizException]
     * @return 如果[isFailure]为true，返回异常对象；否则返回null
     */
    val exception: BizException?
        get() = if (isFailure) value as BizException else null

    /**
     * 默认变成Json格式
     */
    override fun toString() =
        StringBuilder().append("{").also {
            // Only one key is written, chosen by isSuccess; a success with null data prints as
            // null.
            if (isSuccess) {
                it.append("\"data\":${data}")
            } else {
                it.append("\"exception\":${exception}")
            }
        }.append("}").toString()

    /**
     * Passing a BizException to success gives a result that reports failure, because only the
     * stored value's type is checked.
     */
    companion object {
        /**
         * 返回成功的[BizResult]，携带数据[value]
         * @param [value] 需要携带的数据
         */
        fun <T> success(value: T?) = BizResult<T>(value)

        /**
         * 返回失败的[BizResult]，携带异常对象[exception]
         * @param [exception] 需要携带的异常对象
         */
        fun <T> failure(exception: BizException) = BizResult<T>(exception)
    }

}
