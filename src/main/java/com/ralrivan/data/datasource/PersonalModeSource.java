package com.ralrivan.data.datasource;

import com.ralrivan.data.model.api.dortalor.response.PersonalModeWidgetResponse;

import kotlin.coroutines.Continuation;

/**
 * fetchWidgetByType takes a plain String type; saveWidget takes a whole
 * PersonalModeWidgetResponse.
 */
public interface PersonalModeSource {
    public Object fetchWidget(Continuation continuation);
    public Object fetchWidgetByType(String type, Continuation continuation);
    public Object saveWidget(PersonalModeWidgetResponse personalModeWidgetResponse, Continuation continuation);
}
