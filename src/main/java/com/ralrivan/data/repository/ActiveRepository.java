/*
 * Repository-level read-only active flag with the same shape as ActiveFlagSource.
 */
package com.ralrivan.data.repository;

public interface ActiveRepository {
    public boolean isActive();
}
