/*
 * Lifecycle observer that detaches itself once its lifecycle reaches DESTROYED, calling onUnBind
 * so no manual removal is needed.
 */
package os.android.lifecycle

import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 无须手动解绑
 */
open class AutoUnBindLifecycleObserver : LifecycleEventObserver {

    fun bindLifecycle(lifecycle: Lifecycle) {
        // An already destroyed lifecycle is never subscribed; onUnBind runs at once.
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            onUnBind(lifecycle)
        } else {
            lifecycle.addObserver(this)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (source.lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            onUnBind(source.lifecycle)
        }
    }

    /**
     * Overrides must call super so the observer is actually removed.
     */
    @CallSuper
    open fun onUnBind(lifecycle: Lifecycle) {
        lifecycle.removeObserver(this)
    }

}
