package analytics.store;

import app.prefs.PreferenceKey;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Two Flow reads, keyed by string or by PreferenceKey, plus an execute that takes a continuation.
 */
public interface ApiService {
    Flow fetchByKey(String key, Object value);

    Object execute(PreferenceKey preferenceKey, Object value, Continuation continuation);

    Flow fetchFlow(PreferenceKey preferenceKey, Object value);
}
