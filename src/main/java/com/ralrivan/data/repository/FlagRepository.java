/*
 * Reports a single flagged state as a read-only boolean.
 */
package com.ralrivan.data.repository;

public interface FlagRepository {
    boolean isFlagged();
}
