/*
 * One-shot screen events; Finish makes the search screen close.
 */
package com.ralrivan.presentation.search

sealed class ScreenEvent {
    data object Finish: ScreenEvent()
}
