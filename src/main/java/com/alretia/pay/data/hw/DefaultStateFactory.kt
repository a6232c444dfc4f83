/*
 * Factory that builds a new HwPayRepositoryImpl with no arguments on every call.
 */
package com.alretia.pay.data.hw

object DefaultStateFactory : () -> HwPayRepositoryImpl {
    override fun invoke(): HwPayRepositoryImpl {
        return HwPayRepositoryImpl()
    }
}
