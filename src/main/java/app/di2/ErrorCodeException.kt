package app.di2

/**
 * 에러 코드 예외
 */
class ErrorCodeException(private val errorCode: String) : ApiException()
