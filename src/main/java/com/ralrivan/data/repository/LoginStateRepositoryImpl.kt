/*
 * Reports validity by asking the ready-state source on every call, with no caching in this class.
 */
package com.ralrivan.data.repository

import com.ralrivan.data.datasource.ReadyStateSource
import javax.inject.Inject

class LoginStateRepositoryImpl @Inject constructor(private val dataSource: ReadyStateSource) : ValidityFlagRepository {
    override fun isValid(): Boolean = dataSource.isReady()
}
