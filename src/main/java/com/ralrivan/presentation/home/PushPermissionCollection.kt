/*
 * Forwards each push permission message to handlePushPermission, dropping unfinished handling when
 * a newer message arrives.
 */
package com.ralrivan.presentation.home

import kotlinx.coroutines.flow.collectLatest

suspend fun MainActivity.collectPushPermission() {
    this.getViewModelOf().events.fcmPermission.collectLatest { msg ->
        handlePushPermission(msg)
    }
}
