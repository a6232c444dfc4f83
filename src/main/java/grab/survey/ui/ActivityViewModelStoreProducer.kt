/*
 * Supplies the host activity's view model store, so view models are shared with the activity. It
 * throws if the fragment is not attached.
 */
package grab.survey.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
