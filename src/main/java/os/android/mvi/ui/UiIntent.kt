/*
 * Marker type for intents a view sends to its model.
 */
package os.android.mvi.ui

interface UiIntent
