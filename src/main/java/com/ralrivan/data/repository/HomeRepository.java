package com.ralrivan.data.repository;

import java.util.ArrayList;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Shares eight method signatures with HomeDataSource, lacks its refresh, and adds observeHome and
 * refreshHome; all but observeHome take a Continuation.
 */
public interface HomeRepository {
    public Object fetchItem(String id, Continuation continuation);
    public Object loadMenus(Continuation continuation);
    public Object updateItems(ArrayList items, int index, Continuation continuation);
    public Object loadHomeData(Continuation continuation);
    public Object loadBanners(Continuation continuation);
    public Object submitForm(Map params, Continuation continuation);
    public Object loadEvents(Continuation continuation);
    public Object loadNotices(Continuation continuation);
    public Flow observeHome();
    public Object refreshHome(Continuation continuation);
}
