/*
 * Answers whether things are ready by asking the injected connection source if it is connected,
 * and keeps no state of its own.
 */
package com.ralrivan.data.repository

import com.ralrivan.data.datasource.ConnectionSource
import javax.inject.Inject

class ActivityRepositoryImpl @Inject constructor(
    private val dataSource: ConnectionSource
) : ReadyRepository {

    override fun isReady(): Boolean = dataSource.isConnected()
}
