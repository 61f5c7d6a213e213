package com.ralrivan.data.repository

import com.ralrivan.data.datasource.EnabledFlagSource

class StatusRepositoryImpl(
    private val dataSource: EnabledFlagSource
) : ConnectionRepository {

    /**
     * Reads the source's enabled flag on every call, and nothing is stored here.
     */
    override fun getConnected(): Boolean = dataSource.enabled
}
