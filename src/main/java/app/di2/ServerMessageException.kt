package app.di2

/**
 * 서버 메시지 예외
 */
class ServerMessageException(
    val serverMessage: String,
    private val statusCode: Int,
) : ApiException()
