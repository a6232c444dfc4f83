/*
 * Marker interface with no members for domain-layer use cases.
 */
package os.android.mvi.domain

interface UseCase
