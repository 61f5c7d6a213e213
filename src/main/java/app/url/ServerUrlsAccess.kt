package app.url

// ServerUrls' members in the accessor forms (Java-style getters) some callers use.

fun ServerUrls.getBaseUrl(): String = baseUrl
