package com.ralrivan.presentation.home

import app.update.ScreenType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class QuaviFenCollector(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Every emission shows the QUAVIFEN screen, whatever its value; collectLatest drops
        // unfinished earlier handling.
        activity.getNotificationHelperOf().getQuaviFenState().collectLatest {
            activity.getViewModelOf().showScreen(ScreenType.QUAVIFEN)
        }
    }
}
