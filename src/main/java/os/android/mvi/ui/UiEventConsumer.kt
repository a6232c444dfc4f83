/*
 * Runs a suspending block for events whose runtime class exactly equals clazz.
 */
package os.android.mvi.ui

class UiEventConsumer<T>(
		internal val clazz: Class<T>,
		private val block: suspend (T) -> Unit
) {
	
	suspend fun consume(uiEvent: UiEvent) {
		if (uiEvent::class.java == clazz) {
			block(uiEvent as T)
		}
	}
	
}
