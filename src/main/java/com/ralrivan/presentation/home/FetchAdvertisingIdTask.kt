/*
 * Suspending wrapper that runs the activity's fetchAdvertisingIdOf as a task.
 */
package com.ralrivan.presentation.home

suspend fun MainActivity.fetchAdvertisingIdTask() {
    this.fetchAdvertisingIdOf()
}
