/*
 * Exercises the home's tooltip and red-dot use cases directly on the app's preference repository,
 * which it gets through the Hilt entry point, with no screen involved. Each test reads or seeds
 * the store and checks the sequence of answers from repeated calls.
 */
package com.ralrivan.presentation.dortalor

import analytics.store.ApiService
import app.config2.TooltipDateData
import app.injection.DependencyProvider
import app.prefs.PreferenceKey
import com.google.gson.Gson
import com.ralrivan.APPlication
import dagger.hilt.android.EntryPointAccessors
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home's tooltip and red dot, on the app's preference store. */
@RunWith(RobolectricTestRunner::class)
class DortaLorHintUseCasesTest {
    /**
     * The store is fetched from the running application's entry point, so these calls go to the
     * app's own preferences.
     */
    private val store: ApiService =
        EntryPointAccessors.fromApplication(APPlication.getInstance(), DependencyProvider::class.java).preferenceRepository

    /**
     * Turns an ISO date into its digits only; for example, 2024-05-03 becomes "20240503".
     */
    private fun day(d: LocalDate) = d.toString().replace("-", "")

    @Test
    fun theTooltipShowsOnceADayUntilItsThreeWeeksAreOver() = runBlocking {
        val tooltip = ShouldDisplayDortaLorTooltipUseCase(store)
        // The first call on a day answers true, and the repeat the same day answers false. Keys
        // are tracked separately, so "symptom" still answers true.
        assertEquals(listOf(true, false), listOf(tooltip.shouldDisplay("calendar"), tooltip.shouldDisplay("calendar")))
        assertEquals(true, tooltip.shouldDisplay("symptom"))

        // shown yesterday: once more today; past its last day: no more
        val today = LocalDate.now()
        store.execute(PreferenceKey.PREFERENCE_DORTALOR_TOOLTIP_SHOW_DATE, Gson().toJson(listOf(
            TooltipDateData("calendar", day(today.plusDays(5)), day(today.minusDays(1))),
            TooltipDateData("symptom", day(today), day(today.minusDays(1))))))
        assertEquals(listOf(true, false, false),
            listOf(tooltip.shouldDisplay("calendar"), tooltip.shouldDisplay("calendar"), tooltip.shouldDisplay("symptom")))
    }

    @Test
    fun aRedDotShowsUntilItsTabIsMarkedShown() = runBlocking {
        val shouldShow = ShouldDisplayRedDotUseCase(store)
        val setShown = SetShowRedDotUseCase(store)
        // The answer stays true across repeated calls until the tab is marked shown. Marking
        // "news" leaves "shorts" unaffected, and an empty key answers false.
        assertEquals(listOf(true, true), listOf(shouldShow("news"), shouldShow("news")))
        setShown("news")
        assertEquals(listOf(false, true, false), listOf(shouldShow("news"), shouldShow("shorts"), shouldShow("")))
    }
}
