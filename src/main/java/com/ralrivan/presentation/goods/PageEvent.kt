/*
 * Events that the goods view model sends for its fragment to act on.
 */
package com.ralrivan.presentation.goods

sealed class PageEvent {
    data object ReloadPrevious: PageEvent()
    data object Finish : PageEvent()
}
