package com.ralrivan.data.datasource;

import kotlin.coroutines.Continuation;

/**
 * The session id is set and read synchronously; only loadSession takes a Continuation.
 */
public interface SessionStore {
    public void setUserName(String userName);
    public String getSessionId();
    public void setSessionId(String sessionId);
    public boolean hasSession();
    public Object loadSession(Continuation continuation);
}
