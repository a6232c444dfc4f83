/*
 * Named response codes; SUCCESS matches the 200 that CommonResponse checks.
 */
package com.alretia.lib_network.data

object ResponseCode {
    const val SUCCESS = 200
    const val NEED_CONFIRM_CANCEL = 601
}
