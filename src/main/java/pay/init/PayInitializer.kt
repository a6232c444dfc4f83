/*
 * Registers all pay error codes with BizCode when initialize is called.
 */
package pay.init

import com.alretia.pay.data.hw.PayError
import component.biz.BizCode

object PayInitializer {

    fun initialize() {
        BizCode.registerBizCode(*PayError.all.toTypedArray())
    }

}
