/*
 * Forwards OAID fetch and lookup to one OaidRepository held for this provider's lifetime, so
 * lookups read from the same instance that fetched.
 */
package app.bridge

import android.content.Context
import com.alretia.hw.oaid.OaidRepository

class OaidProvider: com.alretia.hw.oaid.OaidComponent.Provider {

    private val repository = OaidRepository()

    override fun fetchOaid(context: Context) {
        repository.fetchOaid(context)
    }

    override val oaidOrEmpty: String get() {
        return repository.getOaidOrEmpty()
    }
}
