package jaldero

import app.jaldero.JaldeRoViewModel
import com.ralrivan.presentation.webview.OYWebView
import errorview.ErrorPresenter

/** Runs the tab bar's page actions (load, route, script) on the screen's web view (app.jaldero.handleAction). */
suspend fun JaldeRoViewModel.handleWebViewAction(webView: OYWebView?, errorPresenter: ErrorPresenter) =
    app.jaldero.handleAction(this, webView, errorPresenter)
