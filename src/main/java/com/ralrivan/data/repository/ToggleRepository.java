/*
 * Reads and writes an enabled flag, while observeEnabled streams ApiResult-wrapped data rather
 * than plain booleans.
 */
package com.ralrivan.data.repository;

import app.live.JaldeRoData;
import com.ralrivan.core.network.ApiResult;
import kotlinx.coroutines.flow.Flow;

public interface ToggleRepository {
    public boolean isEnabled();
    public Flow<ApiResult<JaldeRoData>> observeEnabled();
    public void setEnabled(boolean enabled);
}
