package web.navigation

import android.app.Activity
import android.webkit.WebView
import app.url.ServerUrls
import app.logging.AppLogger
import logging.DebugConfig

/**
 * The history snapshot is taken before the first goBack(), so the entry before currentIndex below is read
 * from the list as it was on entry.
 */
fun WebView.goBackPastPayLanding(activity: Activity) {
    val history = copyBackForwardList()

    if (DebugConfig.isEnabled) {
        for (i in history.size - 1 downTo 0) {
            val item = history.getItemAtIndex(i)
            AppLogger.LoggerHolder.log(activity::class.java.simpleName, "item[$i] = ${item.url}")
        }
    }

    if (canGoBack()) {
        goBack()
    }

    // 현재 페이지 바로 전 페이지가 Pay/Landing인 경우, 2차 goBack()
    if (history.currentIndex > 0) {
        val prevItem = history.getItemAtIndex(history.currentIndex - 1)
        prevItem?.url?.let { prevUrl ->
            if (prevUrl.contains(ServerUrls.RedirectPath.PAY_LANDING.path)) {
                activity.runOnUiThread { goBack() }
            }
        }
    }
}

/**
 * Exit is allowed when there is no back history or the current page is the homepage. A null url is
 * tested as an empty string.
 */
fun WebView.canExitWebView() =
    !this.canGoBack() || ServerUrls.MainPage.HOMEPAGE.isHomePage(url ?: "")
