package com.ralrivan.data.datasource;

import kotlinx.coroutines.flow.Flow;

/**
 * isAlarmOn is a synchronous read; the other two methods return Flows.
 */
public interface AlarmSource {
    public Flow observeAlarmState();
    public Flow observeAlarms();
    public boolean isAlarmOn();
}
