package web

/** The app's cookie store (APPlication sets it as the default CookieHandler). */
typealias CookieWrapper = app.webbridge.WebCookieManager

fun app.webbridge.WebCookieManager.removeSessionCookie() = removeSessionCookies()
