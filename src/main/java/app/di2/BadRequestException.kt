package app.di2

/**
 * 잘못된 요청 (code 3000)
 */
class BadRequestException : ApiException()
