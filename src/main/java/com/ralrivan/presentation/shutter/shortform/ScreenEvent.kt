/*
 * Sealed one-shot screen events; Finish asks the collecting activity to close itself.
 */
package com.ralrivan.presentation.shutter.shortform

// ── 일회성 화면 이벤트 ─────────────────────────────────────────────────────────
sealed class ScreenEvent {
    data object Finish : ScreenEvent()
}
