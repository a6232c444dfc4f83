/*
 * Marker interface with no members for data-layer repositories.
 */
package os.android.mvi.data

interface DataRepository
