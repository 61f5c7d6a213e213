package webclient

// The web fragment base's host interfaces, joined to the ones the screen wiring uses.

/** A web page fragment: a web view host with the page's view model. */
interface WebViewHost : app.webhost.WebViewHost2 {
    val viewModel: app.webfragment.BaseWebViewModel?

    override fun getBridgeInterface(): app.webfragment.BaseWebViewModel? = viewModel
}
typealias ToolbarImageProvider = app.webview.host.ToolbarImageProvider
typealias ScreenModelListener = app.webview.host.ScreenModelListener
typealias ModelHost = app.webview.host.ModelHost
typealias NavigatorHost = app.webhost.NavigatorHost

/** The web screens' URL rules kept as a page client. */
typealias BaseWebViewClient = app.webview.BaseWebViewClient
