package app.webview.host

import navigation.NavigationEvent

/** Receives the page's navigation events (a page visited, reloaded, gone back). */
interface ScreenModelListener {
    fun onScreenModel(model: NavigationEvent) = onModelUpdate(model)

    fun onModelUpdate(model: NavigationEvent) {}
}

/** A web screen part that answers permission results. */
interface ModelHost
