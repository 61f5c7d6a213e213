/*
 * Reports the active state by asking the flag source directly on each call, with nothing cached.
 */
package com.ralrivan.data.repository

import javax.inject.Inject
import com.ralrivan.data.datasource.ActiveFlagSource

class ConfigFlagRepositoryImpl @Inject constructor(
    private val dataSource: ActiveFlagSource
) : ActiveRepository {
    override fun isActive(): Boolean = dataSource.isActive()
}
