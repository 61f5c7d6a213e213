/*
 * Opens the norderia detail screen from a deep link. execute reads the URL and a reload flag from
 * stackAction's params and starts NorderiaDetailActivity inside runInContext. canExecute gates
 * this on the injected productRepository's isOn. stackAction must be assigned before execute runs,
 * because reading an unset lateinit property throws.
 */
package com.ralrivan.presentation.norderia

import android.content.Context
import app.action.NavigationAction
import app.deeplink.DeepLink
import app.deeplink.UrlParam
import dagger.hilt.android.EntryPointAccessors
import app.di2.AppModule
import com.ralrivan.APPlication

class NorderiaDetailNavigator : NavigationAction {
    override lateinit var stackAction: DeepLink
    private val featureToggles = EntryPointAccessors.fromApplication(APPlication.getInstance(), AppModule.ProductRepositoryProvider::class.java).productRepository

    override fun execute(context: Context) {
        // The match ignores case, so "TRUE" or "True" also count as true. A missing parameter or
        // any other value gives false.
        val isReload: Boolean = stackAction.params.get(UrlParam.BSRELOAD.key)?.lowercase() == "true"

        runInContext(context) {
            NorderiaDetailActivity.start(context, stackAction.params.get(UrlParam.URL.key), isReload, stackAction)
        }
    }

    override fun updateAction(value: DeepLink) {
        NavigationAction.NavigationActionHelper.applyAction(this, value)
    }

    override fun canExecute(): Boolean {
        return featureToggles.isOn()
    }
}
