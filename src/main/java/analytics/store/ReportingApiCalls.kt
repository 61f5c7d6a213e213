package analytics.store

import app.result2.LogChannel
import kotlinx.coroutines.flow.Flow

// The logging call (fetchWithParams) under the names and argument names its callers use.

fun ReportingApi.fetchWithParams(event: String, params: Map<String, Any?>, url: String, channel: LogChannel): Flow<Boolean> =
    fetchWithParams(event, params, url, channel)

fun ReportingApi.sendPageRequest(event: String, params: Map<String, Any?>, url: String, channel: LogChannel): Flow<Boolean> =
    fetchWithParams(event, params, url, channel)
