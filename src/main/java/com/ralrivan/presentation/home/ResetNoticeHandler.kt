/*
 * Shows the full-screen error popup and clears the tracking-ready flag, which handleAppUpdate sets
 * again.
 */
package com.ralrivan.presentation.home

import statusbar.UiError

suspend fun MainActivity.handleResetNotice() {
    getPopupViewOf().show(UiError.ViewError.FullScreenError)
    setTrackingReady(false)
}
