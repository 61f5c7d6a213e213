package app.webview4

/** Forgets the pages before the home page (WebView.clearHistory). */
fun com.ralrivan.presentation.webview.OYWebView.clearWebHistory() = clearHistory()

/** The page's status bar mode follows its URL. */
suspend fun statusbar.StatusBarController.handleUrlFlag(url: String?) = fetchMode(url)
