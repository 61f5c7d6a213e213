package com.ralrivan.data.datasource

import push.BrazeService

/**
 * Declares no members and only holds the given BrazeService.
 */
class BrazeDataSource(
    private val brazeService: BrazeService
) : PushSource {

}
