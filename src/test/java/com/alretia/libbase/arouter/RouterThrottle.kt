package com.alretia.libbase.arouter

/**
 * RouterManager drops a navigation within 300 ms (uptime) of the last accepted one and keeps that
 * time in a static field; Robolectric starts each test's clock again, so a navigation of an earlier
 * test in the same JVM would swallow this test's. Tests that expect a navigation clear it first.
 */
object RouterThrottle {
    fun reset() {
        RouterManager::class.java.getDeclaredField("lastNavigateTime").apply { isAccessible = true }
            .setLong(null, Long.MIN_VALUE / 2)
    }
}
