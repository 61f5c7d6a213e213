package app.webnav

/** The stack screens' URL rules, which a page's own rules (app.dortalor.web.DortaLorUrlHandler) extend. */
typealias BaseStackNavigationHandler = app.dortalor.web.StackNavigationHandler
