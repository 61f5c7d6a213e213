package com.ralrivan.data.repository

import com.ralrivan.data.datasource.ConnectionSource

class ActivityRepositoryImpl(
    private val dataSource: ConnectionSource
) : ReadyRepository {

    /**
     * The getter reads the connection state on each access, not once at construction.
     */
    override val isReady: Boolean
        get() = dataSource.isConnected
}
