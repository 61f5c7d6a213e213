package com.ralrivan.data.repository

import com.ralrivan.data.datasource.ActiveFlagSource

class ConfigFlagRepositoryImpl(
    private val dataSource: ActiveFlagSource
) : ActiveRepository {
    /**
     * Read from the data source on each call, and nothing is cached here.
     */
    override fun isActive(): Boolean = dataSource.isActive()
}
