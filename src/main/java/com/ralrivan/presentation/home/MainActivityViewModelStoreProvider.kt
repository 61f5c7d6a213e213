/*
 * Exposes the activity's ViewModelStore as a function that reads the store on each call.
 */
package com.ralrivan.presentation.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class MainActivityViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {

    override operator fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
