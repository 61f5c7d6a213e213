package com.ralrivan.data.repository;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * State and events each have both a fetch method and a Flow method.
 */
public interface MarkerRepository {
    public Object fetchState(Continuation continuation);
    public Object fetchEvents(Continuation continuation);
    public Flow observeState();
    public Flow observeEvents();
}
