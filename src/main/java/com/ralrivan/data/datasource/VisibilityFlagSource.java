/*
 * Reports whether something is visible, as a read-only boolean.
 */
package com.ralrivan.data.datasource;

public interface VisibilityFlagSource {
    public boolean isVisible();
}
