/*
 * Tries the message dialog first; only if it was not shown and the activity is alive does it open
 * the permission sheet.
 */
package com.ralrivan.presentation.home

import app.common.AppUtils

suspend fun MainActivity.handlePushPermission(msg: String?) {
    val shown = showMessageDialogOf(msg)
    if (!shown && AppUtils.isActivityAlive(this)) {
        showPermissionSheet()
    }
}
