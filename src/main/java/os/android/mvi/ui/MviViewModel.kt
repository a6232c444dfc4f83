/*
 * Base ViewModel implementing the MVI contract. Intents are handled on the caller's thread, state
 * lives in a lazily seeded MutableStateFlow, and events pass through a rendezvous channel read as
 * a flow where each event reaches one collector. Bound child models feed their state to the parent
 * and are cleared with it. The companion acts as an app-wide ViewModelStoreOwner.
 */
package os.android.mvi.ui

import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.LinkedList

abstract class MviViewModel<State : UiState, Intent : UiIntent, Event : UiEvent> : ViewModel(),
		Mvi<State, Intent, Event> {
	
	private var childViewModels: LinkedList<MviViewModel<*, *, *>>? = null
	
	/**
	 * Being lazy, initState runs on first access rather than in the base constructor, so subclass
	 * fields are already set.
	 */
	private val _uiState: MutableStateFlow<State> by lazy { MutableStateFlow(initState()) }
	override val uiState: StateFlow<State> by lazy { _uiState.asStateFlow() }
	
	/**
	 * Rendezvous channel: each send suspends in viewModelScope until a collector takes the event,
	 * so events wait rather than drop.
	 */
	private val _uiEvent = Channel<Event>()
	override val uiEvent: Flow<Event> = _uiEvent.receiveAsFlow()
	
	fun <S : UiState, T : MviViewModel<S, *, *>> bindChildViewModel(
			factory: () -> T
			, onUiStateUpdate: (S) -> Unit
	): T {
		val childViewModel = factory()
		if (childViewModels == null) childViewModels = LinkedList()
		// The factory still runs, but an instance that is already bound is returned without a
		// second subscription.
		if (childViewModels?.contains(childViewModel) == true) return childViewModel
		childViewModels?.add(childViewModel)
		// Collected in the parent's scope, so updates stop once the parent is cleared.
		childViewModel.uiState
				.onEach { onUiStateUpdate(it) }
				.launchIn(viewModelScope)
		return childViewModel
	}
	
	@CallSuper
	public override fun onCleared() {
		// Children are cleared before the list is dropped, so a later bind starts fresh.
		childViewModels?.forEach {
			it.onCleared()
			it.viewModelScope.cancel()
		}
		childViewModels?.clear()
		childViewModels = null
		super.onCleared()
	}
	
	override fun sendUiEvent(uiEvent: Event) {
		viewModelScope.launch {
			_uiEvent.send(uiEvent)
		}
	}
	
	override fun sendUiIntent(uiIntent: Intent) {
		onHereDispatcherUiIntent(uiIntent)
	}
	
	override fun updateUiState(block: State.() -> State) {
		// update may rerun the block if the state changed concurrently, so the block should be
		// side-effect free.
		_uiState.update { uiState -> uiState.block() }
	}
	
	companion object : ViewModelStoreOwner {
		
		private const val TAG: String = "MviViewModel"
		
		private val _globalViewModelStore: Lazy<ViewModelStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
			ViewModelStore()
		}
		override val viewModelStore: ViewModelStore get() = _globalViewModelStore.value
		
		/**
		 * Creates a [ViewModelProvider] associated with this global app-scope.
		 *
		 * [factory] is used to instantiate new [ViewModels][ViewModel].
		 *
		 * [defaultCreationExtras] is the default values and associated keys to use when
		 * [creating new ViewModels][ViewModelProvider.Factory.create].
		 */
		fun createGlobalViewModelProvider(
				factory: ViewModelProvider.Factory
				, defaultCreationExtras: CreationExtras = CreationExtras.Empty
		) = ViewModelProvider(viewModelStore, factory, defaultCreationExtras)
	}
	
}
