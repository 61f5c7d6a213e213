/*
 * Reports a connection whenever the injected flag source is enabled, and keeps no state of its
 * own.
 */
package com.ralrivan.data.repository

import com.ralrivan.data.datasource.EnabledFlagSource
import javax.inject.Inject

class StatusRepositoryImpl @Inject constructor(
    private val dataSource: EnabledFlagSource
) : ConnectionRepository {

    override fun isConnected(): Boolean = dataSource.isEnabled()
}
