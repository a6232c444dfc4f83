/*
 * An exception whose message is the BizCode's msg; it keeps the BizCode and the optional cause.
 */
package component.biz

/**
 * [Exception]的子类，用来记录业务相关错误信息
 *
 * @param [bizCode] [BizCode]表示的错误，包括错误码、错误信息、扩展对象
 * @param [cause] Exception的入参
 *
 * @see Exception Exception构造函数
 */
class BizException(val bizCode: BizCode, cause: Throwable?) : Exception(bizCode.msg, cause) {
    override fun toString(): String {
        return "{\"bizCode\":$bizCode,\"cause\":${cause?.stackTraceToString()}}"
    }
}
