/*
 * Forwards each notification check error ID to handleNotificationCheck, and newer IDs cancel
 * unfinished handling.
 */
package com.ralrivan.presentation.home

import kotlinx.coroutines.flow.collectLatest

suspend fun MainActivity.collectNotificationCheck() {
    this.getViewModelOf().events.notificationCheck.collectLatest { errorId ->
        handleNotificationCheck(errorId)
    }
}
