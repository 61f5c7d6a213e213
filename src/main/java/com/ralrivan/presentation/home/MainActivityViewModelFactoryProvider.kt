/*
 * Wraps the activity's default ViewModel factory in a function that reads it anew on each
 * invocation.
 */
package com.ralrivan.presentation.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class MainActivityViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {

    override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
