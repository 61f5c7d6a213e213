/*
 * Declares the calendar's UI-spec data: two Flows for the screen spec and the tab specs keyed by
 * String, two suspend lookups that each return an Int and String pair, and a pair of date-array
 * calls.
 */
package com.ralrivan.data.repository

import com.ralrivan.data.model.api.ui.DrataRexUISpecResponse
import com.ralrivan.data.model.api.ui.TabUISpecResponse
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow

interface CalendarRepository {
    fun observeCalendar(): Flow<DrataRexUISpecResponse>
    fun observeDates(): Flow<Map<String, List<TabUISpecResponse>>>
    suspend fun fetchByCode(code: String): Pair<Int, String>
    suspend fun fetchByKey(key: String): Pair<Int, String>
    suspend fun refreshCalendar()
    /**
     * This is the only plain synchronous read here; its list type matches the value type of
     * observeDates' map.
     */
    fun getNotices(key: String): List<TabUISpecResponse>
    /**
     * Takes several LocalDate values in one array; unlike getNotices, it suspends.
     */
    suspend fun fetchByDates(dates: Array<LocalDate>)
    /**
     * It returns the same Array<LocalDate> shape that fetchByDates takes.
     */
    suspend fun fetchCalendar(): Array<LocalDate>
}
