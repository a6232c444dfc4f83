/*
 * Marker type for one-off events a model sends to its view.
 */
package os.android.mvi.ui

interface UiEvent
