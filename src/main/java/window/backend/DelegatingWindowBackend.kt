/*
 * A WindowBackend that picks an implementation once, from the vendor extensions API level, and
 * passes every call to it unchanged.
 */
package window.backend

import android.content.Context
import androidx.annotation.RestrictTo
import androidx.core.util.Consumer
import androidx.window.core.ConsumerAdapter
import androidx.window.core.ExtensionsUtil
import androidx.window.extensions.layout.WindowLayoutComponent
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.adapter.WindowBackend
import java.util.concurrent.Executor

internal class DelegatingWindowBackend(
    private val backend: WindowBackend
) : WindowBackend {
    companion object {
        fun newInstance(
            component: WindowLayoutComponent,
            adapter: ConsumerAdapter
        ): WindowBackend {
            val safeVendorApiLevel = ExtensionsUtil.safeVendorApiLevel
            // Level 2 or higher uses ExtensionWindowBackendV2, exactly 1 uses
            // ExtensionWindowBackendV1 with the consumer adapter, and any other level, such as 0,
            // falls back to EmptyWindowBackend, so a backend is always returned.
            return when {
                safeVendorApiLevel >= 2 -> ExtensionWindowBackendV2(component)
                safeVendorApiLevel == 1 -> ExtensionWindowBackendV1(component, adapter)
                else -> EmptyWindowBackend()
            }
        }
    }

    /**
     * Registration, removal and the listener query all go to the chosen backend, which holds any
     * state.
     */
    override fun registerLayoutChangeCallback(
        context: Context,
        executor: Executor,
        callback: Consumer<WindowLayoutInfo>
    ) {
        backend.registerLayoutChangeCallback(context, executor, callback)
    }

    override fun unregisterLayoutChangeCallback(callback: Consumer<WindowLayoutInfo>) {
        backend.unregisterLayoutChangeCallback(callback)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    override fun hasRegisteredListeners(): Boolean {
        return backend.hasRegisteredListeners()
    }
}
