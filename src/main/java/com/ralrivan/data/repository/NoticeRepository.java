package com.ralrivan.data.repository;

import kotlinx.coroutines.flow.Flow;

/**
 * observeNotice takes a String id; observeNotices takes nothing. Both return Flows.
 */
public interface NoticeRepository {
    public Flow observeNotices();
    public Flow observeNotice(String id);
}
