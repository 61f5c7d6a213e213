package com.ralrivan.data.datasource;

import kotlinx.coroutines.flow.Flow;

/**
 * Exposes one Flow; nothing here takes a Continuation.
 */
public interface StreamSource {
    public Flow observeStream();
}
