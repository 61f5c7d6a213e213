package com.ralrivan.data.repository;

import java.util.List;

import app.config2.AppConfig;
import app.config2.DefaultLiveUrlData;
import com.ralrivan.data.model.api.location.LocationTermsInfo;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * observeLocations returns DefaultLiveUrlData rather than a Flow; only fetchTerms takes a
 * Continuation.
 */
public interface LocationRepository {
    Flow observeTerms();
    boolean isLocationEnabled();
    DefaultLiveUrlData observeLocations();
    AppConfig getTermsSummary();
    Object fetchTerms(Continuation continuation);
    LocationTermsInfo getTermsInfo();
    List getLocations();
    boolean isTermsAgreed(String termsCode);
    Flow observeLocationState();
    List getAgreedList();
}
