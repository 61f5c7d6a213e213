package app.di2

/**
 * 서버 오류 (code 500)
 */
class ServerErrorException : ApiException()
