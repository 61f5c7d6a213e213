package com.ralrivan.data.repository;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.StateFlow;

/**
 * observeProfile returns a StateFlow; the other three methods take a Continuation.
 */
public interface ProfileRepository {
    public Object fetchProfile(Continuation continuation);
    public StateFlow observeProfile();
    public Object saveProfile(Continuation continuation);
    public Object refreshProfile(Continuation continuation);
}
