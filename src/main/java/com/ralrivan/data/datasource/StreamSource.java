/*
 * Exposes one flow of ApiResult-wrapped responses that callers collect over time instead of
 * fetching once.
 */
package com.ralrivan.data.datasource;

import com.ralrivan.core.network.ApiResult;
import com.ralrivan.data.model.api.navigation.JaldeRoResponse;
import kotlinx.coroutines.flow.Flow;

public interface StreamSource {
    public Flow<ApiResult<JaldeRoResponse>> observeStream();
}
