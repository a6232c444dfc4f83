/*
 * Route paths named by constant, grouped by module, for pages opened through RouterManager.
 */
package com.alretia.libbase.arouter

object RouterMap {

    object Profile {
        /** 领事馆电话页 */
        const val PAGE_CONSULATE = "/profile/consulatePage"
    }
}
