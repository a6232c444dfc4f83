/*
 * Builds the not-boarded settings from the shared common config, returning null when the config is
 * absent, switched off, or incomplete. A non-null result has every value filled in except possibly
 * notBoardedUnmet.
 */
package com.alretia.grab.module.trip.data.model

import com.alretia.libbase.data.CommonConfigBean

data class NotBoardedConfig(
    val notBoardedUnmet: Int,
    val notBoardedNum: Int,
    val notBoardedDuration: Int,
    val notBoardedInterval: Int,
    val notBoardedDistance: Int

) {
    companion object {

        fun from(commonConfig: CommonConfigBean?): NotBoardedConfig? {
            commonConfig ?: return null

            // 总开关：notBoardedFlag 为 1 时不返回配置
            val notBoardedFlag = commonConfig.notBoardedFlag
            // Only a flag of exactly 1 disables; null or any other value lets the build continue.
            if (notBoardedFlag == 1) {
                return null
            }

            // Null fields become -1 so that the single sentinel check below catches every missing
            // value.
            val notBoardedNum = commonConfig.notBoardedNum ?: -1
            val notBoardedDuration = commonConfig.notBoardedDuration ?: -1
            val notBoardedInterval = commonConfig.notBoardedInterval ?: -1
            val notBoardedDistance = commonConfig.notBoardedDistance ?: -1
            val notBoardedUnmet = commonConfig.notBoardedUnmet ?: -1

            // 任一项缺失（-1）则不返回配置
            if (notBoardedNum == -1
                || notBoardedDuration == -1
                || notBoardedInterval == -1
                || notBoardedDistance == -1
            ) {
                return null
            }

            return NotBoardedConfig(
                notBoardedUnmet,
                notBoardedNum,
                notBoardedDuration,
                notBoardedInterval,
                notBoardedDistance
            )
        }
    }
}
