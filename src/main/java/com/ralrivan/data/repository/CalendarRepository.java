package com.ralrivan.data.repository;

import java.time.LocalDate;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface CalendarRepository {
    Flow observeCalendar();
    Flow observeDates();
    Object fetchByCode(String code, Continuation continuation);
    Object fetchByKey(String key, Continuation continuation);
    Object refreshCalendar(Continuation continuation);
    List getNotices(String key);
    /**
     * Takes several LocalDate values in one array; unlike getNotices, it needs a Continuation.
     */
    Object fetchByDates(LocalDate[] dates, Continuation continuation);
    Object fetchCalendar(Continuation continuation);
}
