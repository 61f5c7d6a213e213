/*
 * Holds an injected BrazeService and adds no members to EmptySource.
 */
package com.ralrivan.data.datasource

import app.braze.BrazeService
import javax.inject.Inject

class BrazeDataSource @Inject constructor(
    private val brazeService: BrazeService
) : EmptySource {

}
