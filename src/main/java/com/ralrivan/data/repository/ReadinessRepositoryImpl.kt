/*
 * Reports the switch as on exactly when the injected ready source says it is ready, and keeps no
 * state.
 */
package com.ralrivan.data.repository

import javax.inject.Inject
import com.ralrivan.data.datasource.ReadySource

class ReadinessRepositoryImpl @Inject constructor(
    private val dataSource: ReadySource
) : SwitchRepository {

    override fun isOn(): Boolean = dataSource.isReady()
}
