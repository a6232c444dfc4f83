/*
 * Defines business error codes, each with a number, a message and optional extra data, plus a
 * shared registry keyed by code for lookups. Equality and hashing use only the code, so instances
 * that differ in message or extra still compare equal. The registry rejects a second entry with
 * the same code. The companion's init registers only success and unknown, so the other predefined
 * codes are not found by findBizCode until a caller registers them. Registering the same instance
 * again is a no-op, so a second application start in one process passes.
 */
package component.biz

import androidx.annotation.RestrictTo

/**
 * 业务错误，用来记录操作相关的错误码、错误描述（文案）
 *
 * @param [code] 业务错误码
 * @param [msg] 业务错误的描述
 * @param [extra] 附带的额外数据
 *
 * @see toBizException
 */
open class BizCode(val code: Int, val msg: String, val extra: Any? = null) {

    /**
     * Because msg and extra are ignored, a copy of unknown with a new message still equals
     * unknown.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is BizCode) return false
        return code == other.code
    }

    override fun hashCode(): Int {
        return code.hashCode()
    }

    override fun toString(): String {
        return "{\"code\":$code,\"msg\":\"$msg\",\"extra\":\"$extra\"}"
    }

    companion object {
        // 用于内部，不对外
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        val success = BizCode(1, "成功")

        val unknown = BizCode(-9000, "未知错误")
        val userCancel = BizCode(-9001, "已取消")
        val exist = BizCode(-9002, "已存在")
        val notSupport = BizCode(-9003, "不支持")
        val emptyData = BizCode(-9004, "没有数据")
        val noNetwork = BizCode(-9005, "请检查网络连接是否正确")
        val notNeed = BizCode(-9006, "不需要")

        /**
         * findBizCode reads this map, and registerBizCode is the only place that writes to it.
         */
        private val allMap = mutableMapOf<Int, BizCode>()

        init {
            registerBizCode(success, unknown)
        }

        /**
         * 根据[code]查询错误
         *
         * @param def 默认的[BizCode]对象，没有获取到，直接返回
         */
        fun findBizCode(code: Int, def: BizCode = unknown) = allMap[code] ?: def

        /**
         * 注册错误码，注册以后[findBizCode]才能成功，一般情况下，项目中所有的[BizCode]应该集中注册
         *
         * @param bizCode 业务码对象
         * @see findBizCode
         */
        fun registerBizCode(vararg bizCode: BizCode) {
            for (item in bizCode) {
                // The same instance registered again is skipped. Another entry with a code already
                // present throws IllegalArgumentException, including a duplicate inside the same
                // call; entries handled before it remain registered.
                if (allMap[item.code] === item) continue
                require(!allMap.containsKey(item.code)) { "${item.code}已经存在，BizCode.code不能重复，请使用不能的code" }
                allMap[item.code] = item
            }
        }
    }

}
