/*
 * Events the news view model emits; finishing the screen is the only one.
 */
package app.news

sealed class NewsScreenEvent {
    data object FinishNewsScreen : NewsScreenEvent()
}
