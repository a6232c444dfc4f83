/*
 * Inline wrapper for an Int price type; only consumable goods, value 0, is defined.
 */
package com.alretia.pay.data.hw

@JvmInline
value class HwPriceType(val value: Int) {

    companion object {
        val consumableGoods = HwPriceType(0)

        // Every value maps to consumable goods
        fun valueOf(integer: Int?): HwPriceType {
            return HwPriceType(0)
        }

    }

}
