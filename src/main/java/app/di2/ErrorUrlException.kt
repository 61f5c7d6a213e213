package app.di2

/**
 * 에러 URL 예외
 */
class ErrorUrlException(val errorUrl: String) : ApiException()
