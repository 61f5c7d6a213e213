/*
 * Uses collect rather than collectLatest, so each service unavailable message is handled in full
 * before the next one.
 */
package com.ralrivan.presentation.home

suspend fun MainActivity.collectServiceUnavailable() {
    this.getViewModelOf().events.serviceUnavailable.collect(ServiceUnavailableCollector(this))
}
