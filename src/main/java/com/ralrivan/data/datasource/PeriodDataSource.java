package com.ralrivan.data.datasource;

import com.ralrivan.data.model.api.dortalor.PeriodDataResponse;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface PeriodDataSource {
    public Flow savePeriodData(PeriodDataResponse periodDataResponse);
    public Flow observeRecords();
    public Flow observePeriodData();
    /**
     * forceRefresh is chosen per call; the Continuation comes last, as in the other fetches.
     */
    public Object fetchPeriodData(boolean forceRefresh, Continuation continuation);
}
