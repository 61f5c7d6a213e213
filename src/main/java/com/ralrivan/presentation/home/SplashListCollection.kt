/*
 * Forwards each splash list to handleSplashList, and a newer list cancels unfinished handling of
 * the older one.
 */
package com.ralrivan.presentation.home

import kotlinx.coroutines.flow.collectLatest

suspend fun MainActivity.collectSplashList() {
    this.getViewModelOf().events.splashList.collectLatest { list ->
        handleSplashList(list)
    }
}
