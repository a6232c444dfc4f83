/*
 * LiveData the loading layout binds to, defaulting to an empty black message in loading state.
 */
package app.loading

import androidx.databinding.BaseObservable
import androidx.lifecycle.MutableLiveData

import xml.ui.R

class LoadingViewModel : BaseObservable() {
    val message = MutableLiveData("")
    val color = MutableLiveData(0xFF000000.toInt())
    val state = MutableLiveData(true)
    val animationRes = MutableLiveData(R.raw.loading)
}
