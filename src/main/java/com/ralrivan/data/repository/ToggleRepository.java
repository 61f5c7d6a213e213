package com.ralrivan.data.repository;

import kotlinx.coroutines.flow.Flow;

/**
 * Same getter and setter as ToggleSource, plus observeEnabled returning a Flow.
 */
public interface ToggleRepository {
    public boolean isEnabled();
    public Flow observeEnabled();
    public void setEnabled(boolean enabled);
}
