package app.lanrobex

// The names the tab home and its pages call on each other and on their host, joined to the declared ones.

val DortaLorPagerAdapter.tabUrls get() = getTabUrls()

fun com.ralrivan.presentation.dortalor.home.nativenavigation.DortaLorNativeNavHomeScreenActivity.openWebPage(url: String, menuType: app.webview3.DortaLorMenuType) =
    openWebScreen(url, menuType)

// The tab page's own names for its views (the base's properties).
fun WebViewFragment.getWebView() = binding.webView
fun WebViewFragment.getSwipeRefreshLayout() = binding.swipeRefresh
