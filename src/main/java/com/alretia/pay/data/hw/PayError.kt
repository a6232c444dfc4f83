/*
 * Defines the fixed set of payment errors as BizCode values, each pairing a numeric code with a
 * Chinese message. The private constructor means the companion's instances are the only ones that
 * can exist.
 */
package com.alretia.pay.data.hw

import component.biz.BizCode

class PayError private constructor(
    code: Int, msg: String
) : BizCode(code, msg) {
    companion object {
        //支付已取消
        val cancelPay = PayError(60000, "支付已取消")

        //用户当前登录的华为帐号所在的服务地不在商品支持的国家/地区中
        val notSupportCountryForProduct =
            PayError(60003, "用户当前登录的华为帐号所在的服务地不在商品支持的国家/地区中")

        //操作太快了，先休息下吧
        val callsFrequent =
            PayError(60004, "操作太快了，先休息下吧")

        /**
         * Keeps its own code, 60005, but reuses the text of BizCode's generic no-network error.
         */
        val noNetwork = PayError(60005, BizCode.noNetwork.msg)

        //没有登录
        val noLogin = PayError(60050, "没有登录")

        //用户当前登录的华为帐号所在的服务地不在华为IAP支持结算的国家/地区中
        val accountAreaNotSupported =
            PayError(60054, "用户当前登录的华为帐号所在的服务地不在华为IAP支持结算的国家/地区中")

        //已经拥有该商品
        val ownedProduct = PayError(60051, "已经拥有该商品")

        //其他未知code
        val otherCode = PayError(BizCode.unknown.code, "未知错误")

        /**
         * Holds every specific error but not otherCode, which has no code of its own and takes
         * BizCode's unknown code.
         */
        val all: List<PayError> = listOf(
            cancelPay,
            notSupportCountryForProduct,
            callsFrequent,
            noNetwork,
            noLogin,
            accountAreaNotSupported,
            ownedProduct,
        )
    }
}
