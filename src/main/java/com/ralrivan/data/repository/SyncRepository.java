package com.ralrivan.data.repository;

import kotlin.coroutines.Continuation;

/**
 * syncNow is the only method taking a Continuation; start, stop and reset return nothing.
 */
public interface SyncRepository {
    boolean isSynced();
    void startSync();
    Object syncNow(Continuation continuation);
    boolean isSyncing();
    void stopSync();
    void resetSync();
    void setSyncKey(String key);
}
