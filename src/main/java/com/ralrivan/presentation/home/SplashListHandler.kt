/*
 * Passes the list to the intro splash's controller, skipping the call when either is null and
 * printing the stack trace of any exception thrown.
 */
package com.ralrivan.presentation.home

suspend fun MainActivity.handleSplashList(list: List<*>) {
    try {
        // introSplash의 splashController 사용
        val introSplash = this.getIntroSplash()
            introSplash?.splashController?.updateSplashList(
                list
            )
      } catch (e: Exception) {
        e.printStackTrace()
    }
}
