package validation

/** A web screen's URL rules, under the names the screens' view models use. */
typealias UrlValidator = app.webnav.WebNavigationHandler

typealias UrlValidator2 = app.webnav.WebNavigationHandler
