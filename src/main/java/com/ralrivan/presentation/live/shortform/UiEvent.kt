/*
 * One-shot UI event sent from ShortFormViewModel; Finish closes the activity.
 */
package com.ralrivan.presentation.live.shortform

sealed class UiEvent {
    data object Finish : UiEvent()
}
