/*
 * Answers connectivity with a boolean at the repository layer.
 */
package com.ralrivan.data.repository;

public interface ConnectionRepository {
    boolean isConnected();
}
