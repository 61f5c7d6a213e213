/*
 * Starts SearchScreenActivity from a deep link held in stackAction. updateAction passes the link
 * to a shared helper, canExecute waits until the repository reports ready, and execute reads the
 * URL and reload flag from the link's parameters. stackAction must be set before execute, or the
 * lateinit access throws.
 */
package com.ralrivan.presentation.search

import dagger.hilt.android.EntryPointAccessors
import app.action.NavigationAction
import android.content.Context
import com.ralrivan.APPlication
import com.ralrivan.data.repository.ReadyRepository
import app.deeplink.DeepLink
import app.deeplink.UrlParam
import app.deeplink.getKey
import app.di2.AppModule

class SearchScreenNavigator: NavigationAction {

    override lateinit var stackAction: DeepLink

    /**
     * Fetched through a Hilt entry point when the navigator is built, so the application instance
     * must already exist.
     */
    private val repository: ReadyRepository = EntryPointAccessors.fromApplication(
        APPlication.getInstance(),
        AppModule.ReviewRepositoryProvider::class.java
    ).reviewRepository()

    private fun launchSearch(context: Context) {
        // Only a case-insensitive "true" gives true: "TRUE" yields true, while "yes" or a missing
        // key yields false.
        val bsreload = (stackAction.getParams()[UrlParam.BSRELOAD.getKey()] as String?)
            ?.lowercase() == "true"

        runWithContext(context) {
            SearchScreenActivity.start(
                context,
                stackAction.getParams()[UrlParam.URL.getKey()] as String?,
                bsreload,
                stackAction
            )
        }
    }

    override fun updateAction(value: DeepLink) {
        NavigationAction.NavigationActionHelper.applyAction(this, value)
    }

    override fun canExecute(): Boolean {
        return repository.isReady()
    }

    override fun execute(context: Context) {
        launchSearch(context)
    }
}
