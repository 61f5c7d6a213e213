/*
 * Reports readiness as a boolean at the repository layer.
 */
package com.ralrivan.data.repository;

public interface ReadyRepository {
    boolean isReady();
}
