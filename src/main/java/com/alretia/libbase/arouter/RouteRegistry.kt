/*
 * Registers the generated route tables of com.alibaba.android.arouter.routes with ARouter, as the
 * arouter-register build plugin does: ARouter's own Root and Providers tables, then every app
 * table. Where no dex file exists (the JVM), ARouter.init finds none of them, so the start calls
 * registerAll right after ARouter.init. The tables only fill maps keyed by group, interface name
 * or path, so a second call puts the same entries again and adds nothing.
 */
package com.alretia.libbase.arouter

import com.alibaba.android.arouter.core.LogisticsCenter

import com.alretia.libbase.util.LogUtil

object RouteRegistry {
    private const val TAG = "RouteRegistry"
    private const val ROUTES_PACKAGE = "com.alibaba.android.arouter.routes"

    /**
     * Root tables name the groups, Providers tables the services by interface name. A group's
     * routes are loaded from its Group table on the first lookup of one of its paths.
     */
    private val TABLES = listOf(
        "ARouter\$\$Root\$\$arouterapi",
        "ARouter\$\$Providers\$\$arouterapi",
        "ARouter\$\$Root\$\$app",
        "ARouter\$\$Root\$\$libcommon",
        "ARouter\$\$Root\$\$modulelogin",
        "ARouter\$\$Root\$\$modulemain",
        "ARouter\$\$Root\$\$modulemap",
        "ARouter\$\$Root\$\$moduleorder",
        "ARouter\$\$Root\$\$moduleprofile",
        "ARouter\$\$Root\$\$moduletrip",
        "ARouter\$\$Providers\$\$moduleorder",
        "ARouter\$\$Providers\$\$moduletrip",
    )

    /**
     * Call after ARouter.init. LogisticsCenter.register is the entry the plugin's generated code
     * calls; it is private, so it is reached by reflection. A table missing from the build is
     * logged by register and skipped. afterInit then looks up the interceptor service again, which
     * ARouter.init could not find before the tables were in.
     */
    fun registerAll() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        TABLES.forEach { register.invoke(null, "$ROUTES_PACKAGE.$it") }

        val afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
            .getDeclaredMethod("afterInit")
        afterInit.isAccessible = true
        afterInit.invoke(null)
        LogUtil.d(TAG, "registered ${TABLES.size} route tables")
    }
}
