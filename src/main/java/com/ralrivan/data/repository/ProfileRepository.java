package com.ralrivan.data.repository;

import db.Continuation;
import wb.ReadOnlyStateFlow;

/**
 * observeProfile returns a ReadOnlyStateFlow; the other three methods take a Continuation.
 */
public interface ProfileRepository {
    public Object fetchProfile(Continuation continuation);
    public ReadOnlyStateFlow observeProfile();
    public Object saveProfile(Continuation continuation);
    public Object refreshProfile(Continuation continuation);
}
