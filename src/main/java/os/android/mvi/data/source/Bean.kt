/*
 * Marker interface with no members, tagging data bean types.
 */
package os.android.mvi.data.source

interface Bean
