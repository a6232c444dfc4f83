/*
 * Marker type for the state a model exposes as a flow.
 */
package os.android.mvi.ui

interface UiState
