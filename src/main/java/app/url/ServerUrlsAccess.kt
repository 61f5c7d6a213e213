package app.url

// ServerUrls' members in the accessor forms (Java-style getters) some callers use.

fun ServerUrls.getBaseUrl(): String = baseUrl

val ServerUrls.host: String get() = getHost2()

val ServerUrls.host2: String get() = getHost2()

val ServerUrls.homeUrl: String get() = homeUrl()

val ServerUrls.cydaRiaUrl: String get() = cydaRiaUrl()

fun ServerUrls.MainPage.getPath(): String = path

val ServerUrls.MainPage.fullUrl: String get() = getFullUrl()
