package com.ralrivan.data.datasource;

import wb.Flow;

/**
 * Exposes one Flow; nothing here takes a Continuation.
 */
public interface StreamSource {
    public Flow observeStream();
}
