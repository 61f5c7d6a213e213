package app.validation

import app.webnav.WebNavigationHandler

/** The web screens' URL rules under the names their view models use. */
typealias UrlValidator = WebNavigationHandler

typealias UrlValidator2 = WebNavigationHandler
