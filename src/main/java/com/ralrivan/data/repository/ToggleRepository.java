package com.ralrivan.data.repository;

import wb.Flow;

/**
 * Same getter and setter as ToggleSource, plus observeEnabled returning a Flow.
 */
public interface ToggleRepository {
    public boolean isEnabled();
    public Flow observeEnabled();
    public void setEnabled(boolean enabled);
}
