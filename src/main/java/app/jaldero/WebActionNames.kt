package app.jaldero

/** The tab bar's page actions (load, route, script) as handleAction collects them. */
val JaldeRoViewModel.navigationFlow get() = navigationEventFlow

fun errorview.ErrorPresenter.show(error: statusbar.UiError) = showError(error)

fun app.resourceids.ViewUtils.getActivityFromView(view: android.view.View): android.app.Activity? =
    app.common.AppUtils.getActivityFromView(view)

/** The tab bar's action runner (handleAction in WebActionHandler.kt) under the object name callers use. */
object WebActionHandler {
    suspend fun handleAction(viewModel: JaldeRoViewModel, webView: com.ralrivan.presentation.webview.OYWebView?, errorPresenter: errorview.ErrorPresenter) =
        app.jaldero.handleAction(viewModel, webView, errorPresenter)

    suspend operator fun invoke(viewModel: JaldeRoViewModel, webView: com.ralrivan.presentation.webview.OYWebView?, errorLayoutHelper: errorview.ErrorPresenter) =
        app.jaldero.handleAction(viewModel, webView, errorLayoutHelper)
}

