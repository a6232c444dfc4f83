/*
 * Keeps the open id, authorization code and union id from a Huawei AuthAccount as a plain data
 * class, built through the companion's build.
 */
package com.alretia.hw.auth

import com.huawei.hms.support.account.result.AuthAccount

data class HwAuthAccount(val openId: String, val authorizationCode: String, val unionId: String) {

    companion object {
        /**
         * Maps a Huawei [AuthAccount] to a [HwAuthAccount] holding its open id, authorization code
         * and union id.
         *
         * @param account Source account payload delivered by the Huawei Account Kit sign-in result.
         * @return A [HwAuthAccount] containing the mapped non-null fields.
         */
        fun build(account: AuthAccount): HwAuthAccount {
            // All three parameters are non-null Strings, so a null from any AuthAccount getter
            // makes this constructor call throw NullPointerException.
            return HwAuthAccount(account.openId, account.authorizationCode, account.unionId)
        }
    }

}
