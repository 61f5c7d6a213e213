package com.ralrivan.presentation.norderia

import android.content.Context
import app.action.NavigationAction
import app.di2.AppModule
import com.ralrivan.data.repository.SwitchRepository

/** Opens the screen now, or after the session is saved for a clear-top link (NavigationActionHelper.showAdThen). */
fun NavigationAction.runInContext(context: Context, action: (Context) -> Unit) =
    NavigationAction.NavigationActionHelper.showAdThen(this, context, action)

val AppModule.ProductRepositoryProvider.productRepository: SwitchRepository get() = productRepository()
