/*
 * Exposes a read-only map of header names to their values.
 */
package com.alretia.lib_network.header

interface HeaderProvider {
    val headers: Map<String, String>
}
