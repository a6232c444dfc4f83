/*
 * Holds the red-dot state of the app. Data sources are registered under a module's root key and
 * fill the item states under it when refreshModuleDataSource asks; aggregators compute group keys
 * from those items. observeAggregateFlow(key) gives a group key's aggregate, or an item key's own
 * state, and follows every change (EmptyState when nothing is known). submitReadStatus reports an
 * item as read through the data source whose root the key lies under and clears it on success.
 * Registering again under the same key replaces the earlier registration.
 */
package com.alretia.libbase.reddot

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alretia.libbase.reddot.core.RedDotAggregator
import com.alretia.libbase.reddot.core.RedDotDataSource
import com.alretia.libbase.reddot.core.RedDotKeys
import com.alretia.libbase.reddot.core.RedDotState
import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

object RedDotManager {

    private const val TAG = "RedDotManager"

    private val dataSources = ConcurrentHashMap<String, RedDotDataSource>()
    private val aggregators = MutableStateFlow<Map<String, RedDotAggregator>>(emptyMap())
    private val items = MutableStateFlow<Map<String, RedDotState>>(emptyMap())

    fun registerDataSource(key: String, dataSource: RedDotDataSource) {
        dataSources[key] = dataSource
    }

    fun registerAggregator(aggregator: RedDotAggregator) {
        aggregators.update { it + aggregator.keys.associateWith { aggregator } }
    }

    fun observeAggregateFlow(key: String): Flow<RedDotState> =
        combine(items, aggregators) { states, aggs ->
            aggs[key]?.aggregate(key, states) ?: states[key] ?: RedDotState.EmptyState
        }.distinctUntilChanged()

    /** Reloads the module registered under key, in the owner's lifecycle scope. */
    fun refreshModuleDataSource(owner: LifecycleOwner, key: String) {
        val dataSource = dataSources[key] ?: return
        owner.lifecycleScope.launch {
            val loaded = dataSource.load() ?: return@launch
            items.update { old -> old.filterKeys { !RedDotKeys.isUnder(it, key) } + loaded }
        }
    }

    suspend fun submitReadStatus(key: String, params: Map<String, Any?>): Boolean {
        val dataSource = dataSources.entries.firstOrNull { RedDotKeys.isUnder(key, it.key) }?.value
        if (dataSource == null) {
            LogUtil.w(TAG, "no data source for $key")
            return false
        }
        val done = dataSource.submitReadStatus(key, params)
        if (done) items.update { it - key }
        return done
    }
}
