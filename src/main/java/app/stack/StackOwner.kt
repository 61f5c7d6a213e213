package app.stack

/** The URL rules of the screen a deep link would leave (DeepLinkRouter asks it first). */
typealias StackOwner = app.webnav.WebNavigationHandler
