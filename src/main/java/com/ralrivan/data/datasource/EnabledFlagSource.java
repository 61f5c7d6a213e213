/*
 * Reports a single enabled flag as a read-only boolean.
 */
package com.ralrivan.data.datasource;

public interface EnabledFlagSource {
    public boolean isEnabled();
}
