/*
 * Collects actions from the view model's navigation flow and applies each one to the web view:
 * loading a URL, routing a deep link, or running a script. Network availability is checked before
 * loading, and failures are reported through the error presenter. Because collectLatest is used, a
 * newer action cancels an earlier one whose handling is still suspended.
 */
package app.jaldero

import com.ralrivan.presentation.home.MainActivity
import com.ralrivan.presentation.webview.OYWebView
import deeplink.DeepLinkResult
import device.AppUtils
import errorview.ErrorPresenter
import kotlinx.coroutines.flow.collectLatest
import app.deeplink2.DeepLinkRouter
import app.session.webview.SessionStorageManager
import statusbar.UiError
import app.resourceids.ViewUtils
import app.url.ServerUrls

suspend fun handleAction(viewModel: JaldeRoViewModel, webView: OYWebView?, errorPresenter: ErrorPresenter) {
    // The call returns only when the flow completes or the coroutine is cancelled.
    viewModel.navigationFlow.collectLatest { action ->
        when (action) {
            is WebAction.LoadUrl -> {
                // A null web view or context skips the action without any error.
                webView?.context?.let {
                    if (AppUtils.isNetworkAvailable(it).not()) {
                        errorPresenter.show(UiError.ViewError.SnackbarError(webView.rootView))
                        // This leaves the collect block for this action only, and collection
                        // continues with the next action.
                        return@collectLatest
                    } else {
                        // In-app URLs opened outside MainActivity are loaded through SessionStorageManager.
                        val isInAppUrl = ServerUrls.isInAppUrl(url = action.url)
                        if (isInAppUrl && (ViewUtils.getActivityFromView(webView) !is MainActivity)) {
                            SessionStorageManager.runOnActivity(webView) {
                                openUrl(webView, action = action)
                            }
                        } else {
                            webView.loadUrl(action.url)
                        }
                    }
                }
            }

            is WebAction.NavigateUrlEvent -> {
                webView?.context?.let { context ->
                    val result = DeepLinkRouter.route(context, action.url)
                    // The URL loads in the web view only when routing fails. When offline, a
                    // full-screen error is shown instead of the snackbar used for LoadUrl.
                    if (result != DeepLinkResult.SUCCESS) {
                        if (AppUtils.isNetworkAvailable(context)) {
                            webView.loadUrl(action.url)
                        } else {
                            errorPresenter.show(UiError.ViewError.FullScreenError)
                        }
                    }
                }
            }

            is WebAction.ExecuteScriptEvent -> {
                // The script's result is discarded.
                webView?.evaluateJavascript(action.script) { _ -> }
            }
        }
    }
}

private fun openUrl(webView: OYWebView, action: WebAction) {
    // The cast throws ClassCastException for any other action type, so callers pass only LoadUrl,
    // as handleAction does.
    webView.loadUrl((action as WebAction.LoadUrl).url)
}
