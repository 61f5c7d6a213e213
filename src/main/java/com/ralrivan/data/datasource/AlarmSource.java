/*
 * Offers two flows, one of untyped alarm state and one of ApiResult-wrapped config responses, plus
 * a synchronous on/off check.
 */
package com.ralrivan.data.datasource;

import com.ralrivan.core.network.ApiResult;
import com.ralrivan.data.model.api.navigation.AppConfigResponse;
import kotlinx.coroutines.flow.Flow;

public interface AlarmSource {
    public Flow<?> observeAlarmState();
    public Flow<ApiResult<AppConfigResponse>> observeAlarms();
    public boolean isAlarmOn();
}
