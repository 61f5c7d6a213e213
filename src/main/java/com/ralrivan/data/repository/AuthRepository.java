package com.ralrivan.data.repository;

import kotlin.coroutines.Continuation;

/**
 * login takes only an id, while register takes an id and a password.
 */
public interface AuthRepository {
    public Object login(String id, Continuation continuation);
    public Object register(String id, String password, Continuation continuation);
    public Object fetchAuth(Continuation continuation);
}
