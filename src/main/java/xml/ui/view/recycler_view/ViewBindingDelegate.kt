/*
 * A property delegate that gives a RecyclerItem a ViewBinding for its current itemView, or null
 * while it has none. A weak reference caches the last binding. The view's tag also holds it, so a
 * recycled view keeps one binding across items.
 */
package xml.ui.view.recycler_view

import android.view.View
import androidx.viewbinding.ViewBinding
import java.lang.ref.WeakReference
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import xml.ui.R

/**
 * 条目中ViewBinding的托管方式
 */
class ViewBindingDelegate<T : ViewBinding>(
    val factory: (View) -> T,
) : ReadOnlyProperty<RecyclerItem<*>, T?> {
    private var cacheRef: WeakReference<T>? = null

    override fun getValue(thisRef: RecyclerItem<*>, property: KProperty<*>): T? {
        val itemView = thisRef.itemView
        if (itemView == null) {
            this.cacheRef = null
            return null
        }
        val binding = this.cacheRef?.get()
        // A cache hit counts only if the binding belongs to this exact view; otherwise the tag or
        // the factory supplies it.
        return if (itemView == binding?.root) {
            binding
        } else {
            val key = R.id.viewBinding
            @Suppress("UNCHECKED_CAST")
            val lastBinding = itemView.getTag(key) as T?
                ?: this.factory(itemView).apply {
                    itemView.setTag(key, this)
                }
            this.cacheRef = WeakReference(lastBinding)
            lastBinding
        }
    }
}
