/*
 * Supplies ViewModel creation extras on each call: the given function's result when that function
 * is non-null, otherwise the activity's default extras.
 */
package com.ralrivan.presentation.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class MainActivityCreationExtrasProvider(
        private val function: (() -> CreationExtras)?,
        private val activity: ComponentActivity
) : () -> CreationExtras {

    override operator fun invoke(): CreationExtras = function?.invoke() ?: activity.defaultViewModelCreationExtras
}
