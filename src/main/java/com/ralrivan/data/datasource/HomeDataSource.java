package com.ralrivan.data.datasource;

import java.util.ArrayList;
import java.util.Map;

import kotlin.coroutines.Continuation;

/**
 * Every method takes a Continuation last and returns an untyped Object, so callers must cast
 * results.
 */
public interface HomeDataSource {
    public Object loadEvents(Continuation continuation);
    public Object updateItems(ArrayList items, int index, Continuation continuation);
    public Object fetchItem(String id, Continuation continuation);
    public Object refresh(Continuation continuation);
    public Object submitForm(Map params, Continuation continuation);
    public Object loadNotices(Continuation continuation);
    public Object loadMenus(Continuation continuation);
    public Object loadHomeData(Continuation continuation);
    public Object loadBanners(Continuation continuation);
}
