package com.ralrivan.presentation.search

import android.content.Context
import app.action.NavigationAction

/** Opens the screen now, or after the session is saved for a clear-top link (NavigationActionHelper.showAdThen). */
fun NavigationAction.runWithContext(context: Context, action: (Context) -> Unit) =
    NavigationAction.NavigationActionHelper.showAdThen(this, context, action)

/** Links the page opens stay in the app's screens once the screen's URL rules took the page. */
fun SearchViewModel.shouldHandleInternally(): Boolean = isUrlValidated()

fun app.deeplink.DeepLink.getParams(): Map<String, String?> = params
