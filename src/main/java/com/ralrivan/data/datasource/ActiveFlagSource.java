/*
 * Exposes one read-only boolean telling whether something is active.
 */
package com.ralrivan.data.datasource;

public interface ActiveFlagSource {
    public boolean isActive();
}
