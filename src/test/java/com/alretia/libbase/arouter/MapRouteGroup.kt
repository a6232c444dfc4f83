package com.alretia.libbase.arouter

/**
 * The "map" route group (area guide, city list, image guide) is named by ARouter$$Root$$modulemap,
 * which also names the search page's group and builds only once that page does. Until
 * then, tests that open a /map/ route register the group as that table would.
 */
object MapRouteGroup {
    private const val ROUTES = "com.alibaba.android.arouter.routes"

    fun register() {
        if (runCatching { Class.forName("$ROUTES.ARouter\$\$Root\$\$modulemap") }.isSuccess) return
        val groups = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("groupsIndex")
            .apply { isAccessible = true }.get(null)
        @Suppress("UNCHECKED_CAST")
        (groups as MutableMap<String, Class<*>>)["map"] = Class.forName("$ROUTES.ARouter\$\$Group\$\$map")
    }
}
