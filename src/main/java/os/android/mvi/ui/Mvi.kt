/*
 * Declares the MVI contract: intents enter through sendUiIntent and are handled in
 * onHereDispatcherUiIntent, state is read from a StateFlow, and one-off events travel on a
 * separate flow.
 */
package os.android.mvi.ui

import androidx.annotation.AnyThread
import androidx.annotation.RestrictTo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface Mvi<State : UiState, Intent : UiIntent, Event : UiEvent> {

    val uiState: StateFlow<State>

    val uiEvent: Flow<Event>

    @AnyThread
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    fun initState(): State

    @AnyThread
    fun sendUiIntent(uiIntent: Intent)

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    fun onHereDispatcherUiIntent(uiIntent: Intent)

    /**
     * The block receives the current state and returns its replacement.
     */
    @AnyThread
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    fun updateUiState(block: State.() -> State)

    @AnyThread
    fun sendUiEvent(uiEvent: Event)
}
