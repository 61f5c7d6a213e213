package app.di2

/**
 * 응답의 Location 헤더로 이동해야 함
 */
class RedirectEvent(val url: String) : ApiException()
