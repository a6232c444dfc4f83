/*
 * Wraps an integer id as a value class with three fixed constants; the is-properties compare by
 * wrapped id.
 */
package com.alretia.modulemap.entity

/**
 * 运输类别。出发地跟目的地类型，有以下几种：
 * 同上同下 both：出发地跟目的地都是接送机的机场
 * 只下车 downCarOnly：出发地是机场，目的地不是机场
 * 只上车 upCarOnly ：目的地是机场，出发地不是机场
 */
@JvmInline
value class TransportationType(val id: Int) {
    val isBoth: Boolean
        get() = this == both

    val isOnlyDownCar: Boolean
        get() = this == downCarOnly

    val isOnlyUpCar: Boolean
        get() = this == upCarOnly

    companion object {
        val both = TransportationType(0)

        val upCarOnly = TransportationType(1)

        val downCarOnly = TransportationType(2)

        /**
         * 1 and 2 map to their constants; null, 0 or any other number falls back to both, so
         * valueOf(7) returns both.
         */
        fun valueOf(value: Int?): TransportationType {
            return when (value) {
                1 -> upCarOnly
                2 -> downCarOnly
                else -> both
            }
        }
    }
}
