package d9

/** The home page's URL rules (the web screens' one type). */
typealias UrlValidator = app.webnav.WebNavigationHandler
