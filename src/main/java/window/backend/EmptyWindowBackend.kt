/*
 * A WindowBackend that reports a layout with no display features and keeps no callbacks.
 */
package window.backend

import android.content.Context
import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.adapter.WindowBackend
import java.util.concurrent.Executor

internal class EmptyWindowBackend : WindowBackend {

    override fun registerLayoutChangeCallback(
        context: Context,
        executor: Executor,
        callback: Consumer<WindowLayoutInfo>
    ) {
        // Reports a layout without display features
        executor.execute {
            // Delivered once per registration through the caller's executor. No callback is
            // stored, so later changes are never reported and unregistering has nothing to remove.
            val emptyLayout = WindowLayoutInfo(emptyList())
            callback.accept(emptyLayout)
        }
    }

    override fun unregisterLayoutChangeCallback(callback: Consumer<WindowLayoutInfo>) {
        // Do nothing.
    }
}
