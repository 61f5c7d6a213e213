package com.ralrivan.data.datasource;

import java.util.Date;
import java.util.List;

import app.cycle.PushType;
import app.cycle.DortaLorSettingPushDetail;
import app.cycle.DortaLorTermsAgreement;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Mixes synchronous boolean reads with methods returning Flows; only fetchSettings takes a
 * Continuation. observeByIds takes a List here, while the DortalorRepository method of the same name
 * takes an ArrayList.
 */
public interface DortalorSettingsSource {
    Flow observeCalendar(PushType pushType);
    Object fetchSettings(Continuation continuation);
    Flow observeByIds(List ids);
    boolean isNotified();
    boolean isVisible();
    Flow observeSettings();
    Flow observeStatus();
    Flow observeHistory(String key);
    Flow observeDay(int day);
    Flow observeAlerts();
    boolean isAlertEnabled();
    Flow observeGoals();
    Flow observeSummary();
    boolean isSyncing();
    Flow observeByFlag(boolean enabled, PushType pushType);
    Flow observeByDate(Date date, List ids);
    Flow observeByMonth(int month);
    Flow observeByState(boolean state);
    Flow observeHistoryAll();
    boolean isEmpty();
    Flow observeByFilter(DortaLorSettingPushDetail dortaLorSettingPushDetail);
    Flow observeByType(DortaLorTermsAgreement dortaLorTermsAgreement);
    Flow observeLatest();
    boolean isCompleted();
}
