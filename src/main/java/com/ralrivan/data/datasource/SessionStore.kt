package com.ralrivan.data.datasource

/**
 * The session id is set and read synchronously; only loadSession suspends.
 */
interface SessionStore {
    fun setUserName(userName: String)
    fun getSessionId(): String
    fun setSessionId(sessionId: String)
    fun hasSession(): Boolean
    suspend fun loadSession(): Boolean
}
