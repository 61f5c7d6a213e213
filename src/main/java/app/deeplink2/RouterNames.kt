package app.deeplink2

import app.webfragment.BaseWebViewActivity
import app.webfragment.BaseWebViewModel

/** The web activity's page view model (its URL rules). */
fun BaseWebViewActivity.getNativeBridge(): BaseWebViewModel? = nativeBridge
