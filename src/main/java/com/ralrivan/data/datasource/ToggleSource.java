/*
 * Holds a boolean enabled flag that callers can both read and set.
 */
package com.ralrivan.data.datasource;

public interface ToggleSource {
    public boolean isEnabled();
    public void setEnabled(boolean enabled);
}
