package com.ralrivan.data.datasource;

import kotlin.coroutines.Continuation;

/**
 * Single fetch taking a Continuation; the result is an untyped Object.
 */
public interface StatusSource {
    public Object fetchStatus(Continuation continuation);
}
