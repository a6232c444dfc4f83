/*
 * Lets a RecyclerItem declare its view binding as a delegated property, built from a View by the
 * given factory.
 */
package xml.ui.view.recycler_view

import android.view.View
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

inline fun <Binding : ViewBinding> RecyclerItem<*>.viewBinding(
    noinline factory: (View) -> Binding
): ReadOnlyProperty<RecyclerItem<*>, Binding?> = ViewBindingDelegate(factory)
