/*
 * Sealed load-state hierarchy whose only case is the singleton Complete.
 */
package app.misc

sealed class LoadState {
	data object Complete : LoadState()
}
