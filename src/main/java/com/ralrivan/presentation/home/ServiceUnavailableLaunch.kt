/*
 * Starts collecting service unavailable messages for the given activity in this scope through
 * launchSafely.
 */
package com.ralrivan.presentation.home

import app.util2.launchSafely
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.launchServiceUnavailable(activity: MainActivity) {
    this.launchSafely {
        activity.collectServiceUnavailable()
    }
}
