/*
 * Implements the screen-model listener by ignoring every model update.
 */
package webview.screen

import app.webview.host.ScreenModelListener
import navigation.NavigationEvent

class NoopWebListener : ScreenModelListener {
    override fun onModelUpdate(model: NavigationEvent) {
        // default: do nothing
    }
}
