/*
 * Navigation action that opens the theme screen from a deep link. updateAction fills stackAction
 * through the shared helper, and this must happen before execute. execute passes the link's URL
 * parameter and the link itself to ThemeScreenActivity.start inside runWithContext. canExecute
 * depends only on the search repository taken from the Hilt entry point on the application
 * instance.
 */
package com.ralrivan.presentation.themescreen

import android.content.Context
import app.action.NavigationAction
import com.ralrivan.APPlication
import app.deeplink.DeepLink
import app.deeplink.UrlParam
import app.di2.AppModule
import dagger.hilt.android.EntryPointAccessors
import com.ralrivan.presentation.search.runWithContext

class ThemeScreenAction(

) : NavigationAction {

    override lateinit var stackAction : DeepLink

    private val repository = EntryPointAccessors.fromApplication(APPlication.instance,
        AppModule.SearchRepositoryProvider::class.java).searchRepository

    override fun updateAction(value: DeepLink) {
        NavigationAction.NavigationActionHelper.applyAction(this, value)
    }

    override fun canExecute(): Boolean {
        return repository.isValid()
    }

    private fun openThemeScreen(context: Context) {
        runWithContext(context) {
            ThemeScreenActivity.start(
                context,
                stackAction.params[UrlParam.URL.key] as String?,
                stackAction
            )
        }
    }

    override fun execute(context: Context) {
        openThemeScreen(context)
    }
}
