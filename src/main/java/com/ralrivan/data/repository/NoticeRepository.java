/*
 * Streams notices as strings, and for a given id streams a boolean for that notice.
 */
package com.ralrivan.data.repository;

import kotlinx.coroutines.flow.Flow;

public interface NoticeRepository {
    public Flow<String> observeNotices();
    public Flow<Boolean> observeNotice(String id);
}
