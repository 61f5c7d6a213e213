package com.ralrivan.data.repository;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * observeData and observeResult share one signature; params is a raw Map.
 */
public interface ApiRepository {
    public Flow observeData(String url, String type, String query, Map params);
    public Flow observeResult(String url, String type, String query, Map params);
    public Object fetchData(String url, Continuation continuation);
}
