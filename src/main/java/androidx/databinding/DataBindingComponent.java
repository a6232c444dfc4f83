/*
 * The binding component interface that the data-binding compiler writes for the app. All the
 * app's binding adapters are static, so it declares no getters.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
