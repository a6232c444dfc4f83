/*
 * Supplies the red dots of one module: load returns the state of every item key under the module's
 * root key (null when it could not load, which keeps the previous states), and submitReadStatus
 * tells the server that the user has seen one item.
 */
package com.alretia.libbase.reddot.core

interface RedDotDataSource {
    suspend fun load(): Map<String, RedDotState>?

    suspend fun submitReadStatus(key: String, params: Map<String, Any?>): Boolean
}
