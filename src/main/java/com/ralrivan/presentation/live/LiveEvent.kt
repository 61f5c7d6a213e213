package com.ralrivan.presentation.live

/** What the live page asks PipActivity to do with a link (LiveViewModel emits, PipActivity handles). */
sealed class LiveEvent {
    /** Open the link in the app and keep the live broadcast in picture-in-picture. */
    data class Navigate(val url: String) : LiveEvent()

    /** Open the link in the app and close the live broadcast. */
    data class NavigateAndClose(val url: String) : LiveEvent()
}
