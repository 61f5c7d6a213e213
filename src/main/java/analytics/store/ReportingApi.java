/*
 * Declares one call that takes an event name, a property map, a URL and a LogChannel, and returns
 * a Flow<Boolean>.
 */
package analytics.store;

import java.util.Map;

import app.result2.LogChannel;

import kotlinx.coroutines.flow.Flow;

public interface ReportingApi {
    Flow<Boolean> fetchWithParams(String eventName, Map<String, Object> eventProperty, String url, LogChannel logChannel);
}
