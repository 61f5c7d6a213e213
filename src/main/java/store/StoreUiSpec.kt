package store

/** A theme (store) the drawer lists: the theme screen's UI spec. */
typealias StoreUiSpec = galtebex.ThemeScreenUISpec
