/*
 * Runs handleResetNotice on each reset event and ignores the emitted value.
 */
package com.ralrivan.presentation.home

import kotlinx.coroutines.flow.collectLatest

suspend fun MainActivity.collectResetNotice() {
    this.getViewModelOf().events.resetNotice.collectLatest {
        handleResetNotice()
    }
}
