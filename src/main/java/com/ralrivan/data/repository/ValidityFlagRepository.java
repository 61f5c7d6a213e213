/*
 * Reports validity as a single read-only boolean.
 */
package com.ralrivan.data.repository;

public interface ValidityFlagRepository {
    boolean isValid();
}
