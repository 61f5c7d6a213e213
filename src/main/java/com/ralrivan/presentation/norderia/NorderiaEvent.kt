package com.ralrivan.presentation.norderia

/**
 * One-shot events the norderia screen sends from its view model.
 */
sealed class NorderiaEvent {
    data object Finish : NorderiaEvent()
}
