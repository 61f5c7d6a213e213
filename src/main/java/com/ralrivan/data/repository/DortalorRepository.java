package com.ralrivan.data.repository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.cycle.PushType;
import app.cycle.DortaLorSettingPushDetail;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Mostly matches DortalorSettingsSource, but observeByIds takes an ArrayList and fetchDortalor takes
 * forceRefresh. refreshDortalor, observeDortalor and observeByEnabled appear only here, while
 * fetchSettings, observeLatest and observeByType appear only there.
 */
public interface DortalorRepository {
    Object fetchDortalor(boolean forceRefresh, Continuation continuation);
    boolean isCompleted();
    Flow observeDay(int day);
    boolean isVisible();
    Flow observeAlerts();
    Flow observeHistoryAll();
    Flow observeSummary();
    boolean isAlertEnabled();
    Flow observeCalendar(PushType pushType);
    Flow observeGoals();
    boolean isNotified();
    Flow observeStatus();
    Flow observeByFilter(DortaLorSettingPushDetail dortaLorSettingPushDetail);
    Object refreshDortalor(Continuation continuation);
    Flow observeByIds(ArrayList ids);
    Flow observeHistory(String key);
    Flow observeByState(boolean state);
    Flow observeByMonth(int month);
    Flow observeDortalor();
    boolean isEmpty();
    boolean isSyncing();
    Flow observeByDate(Date date, List ids);
    Flow observeByFlag(boolean enabled, PushType pushType);
    Flow observeByEnabled(boolean enabled);
}
