/*
 * Collects the notification helper's permission state with collectLatest; each true emission runs
 * the marketing-link step, shows the splash screen, then fetches the advertising id, while false
 * emissions do nothing.
 */
package com.ralrivan.presentation.home

import app.update.ScreenType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class PermissionStateCollector(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
       activity.getNotificationHelperOf().getPermissionState().collectLatest {
            if (it) {
                activity.onMarketingLinkDone()
                activity.getViewModelOf().showScreen(ScreenType.SPLASH_VIEW)
               activity.fetchAdvertisingIdOf()
            }
        }
    }
}
