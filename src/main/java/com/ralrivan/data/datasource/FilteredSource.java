package com.ralrivan.data.datasource;

import java.util.Map;

import app.analytics.AnalyticsEvent;
import kotlinx.coroutines.flow.Flow;

/**
 * params is a raw Map, so its key and value types are unchecked.
 */
public interface FilteredSource {
    public Flow<Boolean> observeFiltered(AnalyticsEvent eventType, Map<String, String> params);
}
