/*
 * Forwards each app update event to handleAppUpdate, and a newer event cancels any unfinished
 * handling.
 */
package com.ralrivan.presentation.home

import kotlinx.coroutines.flow.collectLatest

suspend fun MainActivity.collectAppUpdate() {
    this.getViewModelOf().events.appUpdate.collectLatest { info ->
        handleAppUpdate(info)
    }
}
