/*
 * Drives the symptom screen with the extras the calendar would send and checks what its save
 * produces. Each test reads the day's record through the repository from the Hilt entry point and
 * passes it in as SYMPTOM_INFO. It then waits for the right fragment page to have a view, changes
 * one item, passes the save button's click spacing and saves. The first test follows a love-day
 * record through to the activity result and the server's calendar. The second checks that a period
 * product turned off before an activity recreate is still off afterwards and is saved as off.
 */
package com.ralrivan.presentation.dortalor.calendar.symptom

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.ralrivan.StandInServerRule
import java.time.Duration
import android.view.View
import org.junit.ClassRule
import org.robolectric.RuntimeEnvironment
import app.cycle.SymptomInfo
import app.cycle.SymptomType
import app.di2.DortaLorRepositoryProvider
import app.symptoms.BirthControlFragment
import app.symptoms.PeriodFragment
import app.databinding.ContentBinding
import androidx.databinding.DataBindingUtil
import com.ralrivan.APPlication
import com.ralrivan.core.network.ApiResult
import com.ralrivan.presentation.dortalor.DortaLorServer
import dagger.hilt.android.EntryPointAccessors
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A love-day record saved from the symptom screen reaches the server and comes back as a calendar dot. */
@RunWith(RobolectricTestRunner::class)
class DortaLorSymptomActivityTest {
    companion object {
        /**
         * One server serves both tests, so a symptom posted in one test can still be there when
         * the other runs.
         */
        @ClassRule @JvmField val server = StandInServerRule()
    }

    @Test
    fun savingARecordSendsItAndTheCalendarMarksTheDay() = runBlocking {
        val day = LocalDate.now().minusDays(1)
        // The repository comes from the application's Hilt component through an entry point, the
        // same source the app itself uses.
        val repository = EntryPointAccessors.fromApplication(APPlication.getInstance(), DortaLorRepositoryProvider::class.java).dortaLorRepository()
        // The history key is the ISO date without dashes, so yyyy-MM-dd becomes yyyyMMdd. first()
        // takes only the first emission, and the cast throws if that emission is not a success
        // result.
        val info = (repository.observeHistory(day.toString().replace("-", "")).first() as ApiResult.SuccessResult).data
        val intent = Intent(RuntimeEnvironment.getApplication(), DortaLorSymptomActivity::class.java)
            .putExtra("SYMPTOM_INFO", info).putExtra("REAL_PERIOD_DAY", false).putExtra("SYMPTOM_RECORD_DAY", day)
            .putExtra("CLICK_SYMPTOM_TYPE", SymptomType.LOVE_DAY.key)
        val activity = Robolectric.buildActivity(DortaLorSymptomActivity::class.java, intent).setup().get()
        // Fragments attach after setup, so the test polls until the BirthControlFragment exists
        // and has a view.
        DortaLorServer.waitFor { activity.supportFragmentManager.fragments.any { it is BirthControlFragment && it.view != null } }
        val page = activity.supportFragmentManager.fragments.filterIsInstance<BirthControlFragment>().single().requireView()

        page.findViewById<View>(app.R.id.spacerView)!!.performClick()
        val save = activity.findViewById<View>(app.R.id.textViewSaveButton)!!
        // The save button only becomes enabled once the record has changed, so the wait also
        // confirms the click took effect.
        DortaLorServer.waitFor { save.isEnabled }
        // the save button takes clicks half a second apart (the test clock starts near zero)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        save.performClick()
        // Saving goes through the server before the activity finishes, so finishing is the sign
        // that the request completed.
        DortaLorServer.waitFor { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = shadowOf(activity).resultIntent.getSerializableExtra("SYMPTOM_INFO") as SymptomInfo
        assertTrue(saved.isLoveDay)
        // The calendar endpoint now reports isLoveDay as true for a day, so the saved record is
        // what the calendar will read.
        assertTrue(DortaLorServer.call("/dortalor/api/v1/symptoms/calendar").contains("\"isLoveDay\":true"))
    }

    @Test
    fun aProductTurnedOffStaysOffWhenTheScreenIsRecreated() = runBlocking {
        val day = LocalDate.now().minusDays(2)
        // A pad is recorded for the day on the server first, so the period page opens with that
        // product already selected.
        DortaLorServer.call("/dortalor/api/v1/symptoms", """{"symptomDate":"${DortaLorServer.date(day)}","symptomList":["PERIOD_PRODUCT_PAD"]}""")
        val repository = EntryPointAccessors.fromApplication(APPlication.getInstance(), DortaLorRepositoryProvider::class.java).dortaLorRepository()
        val info = (repository.observeHistory(day.toString().replace("-", "")).first() as ApiResult.SuccessResult).data
        val intent = Intent(RuntimeEnvironment.getApplication(), DortaLorSymptomActivity::class.java)
            .putExtra("SYMPTOM_INFO", info).putExtra("REAL_PERIOD_DAY", true).putExtra("SYMPTOM_RECORD_DAY", day)
            .putExtra("CLICK_SYMPTOM_TYPE", SymptomType.PERIOD_RECORD.key)
        val controller = Robolectric.buildActivity(DortaLorSymptomActivity::class.java, intent).setup()
        // The lambda looks up the PeriodFragment again on every call, because recreate replaces
        // both the activity and its fragments, and a captured view would belong to the old page.
        // It gives null until the new page has a bound view.
        val pad = { controller.get().supportFragmentManager.fragments.filterIsInstance<PeriodFragment>().singleOrNull()?.view
            ?.let { DataBindingUtil.getBinding<ContentBinding>(it)?.seventhRow } }
        DortaLorServer.waitFor { pad() != null }
        // The pad starts out selected, so this click turns it off.
        pad()!!.performClick()

        // rotation: the activity and the page are made again, the view model is kept
        controller.recreate()
        DortaLorServer.waitFor { pad() != null }
        // The new page must take its state from the kept view model and not from the intent's
        // SYMPTOM_INFO, which still lists the pad.
        assertFalse(pad()!!.isSelected)
        val activity = controller.get()
        // The clock is moved on by a second, as in the first test, so that the save button accepts
        // the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(app.R.id.textViewSaveButton)!!.performClick()
        DortaLorServer.waitFor { activity.isFinishing }
        val saved = shadowOf(activity).resultIntent.getSerializableExtra("SYMPTOM_INFO") as SymptomInfo
        // No period product in the result is marked as a symptom, so the turned-off pad stayed off
        // all the way through the save.
        assertTrue(saved.periodProductSymptom.none { it.isSymptom })
    }
}
