/*
 * Forwards each emergency notice to handleEmergencyNotice, and a newer notice cancels unfinished
 * handling of the previous one.
 */
package com.ralrivan.presentation.home

import kotlinx.coroutines.flow.collectLatest

suspend fun MainActivity.collectEmergencyNotice() {
    this.getViewModelOf().events.emergencyNotice.collectLatest { notice ->
        handleEmergencyNotice(notice)
    }
}
