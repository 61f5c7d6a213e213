package com.ralrivan.data.datasource;

import kotlin.coroutines.Continuation;

/**
 * One fetch call; its Object result has no static type, so callers cast.
 */
public interface ConfigSource {
    public Object fetchConfig(Continuation continuation);
}
