/*
 * Stores string values under string keys and clears them all; there is no read method.
 */
package com.ralrivan.data.datasource;

public interface CacheSource {
    public void putCache(String key, String value);
    public void clearCache();
}
