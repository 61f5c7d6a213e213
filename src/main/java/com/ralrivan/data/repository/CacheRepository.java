/*
 * Adds and removes cache entries by key alone and clears all; unlike CacheSource, putCache takes
 * no value.
 */
package com.ralrivan.data.repository;

public interface CacheRepository {
    public void putCache(String key);
    public void removeCache(String key);
    public void clearCache();
}
