package com.ralrivan.data.repository;

import kotlin.coroutines.Continuation;

public interface SignRepository {
    public Object fetchSign(Continuation continuation);
    /**
     * Takes the sign string and the agreed flag together in one call.
     */
    public Object submitSign(String sign, boolean agreed, Continuation continuation);
}
