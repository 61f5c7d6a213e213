/*
 * Loads the theme calendar from the server through the app's own HTTP client, Retrofit setup and
 * repository. It renders DrataRexScreen with that data in a bare ComponentActivity and reads the
 * screen through Compose semantics. Rows are found by content description and checked against the
 * server's list in order. The second row is then clicked, and the main looper is advanced in small
 * steps until the pick callback fires. The two lists record what the screen hands back through its
 * dismiss and pick callbacks.
 */
package dratarex

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import api.ui.TabApi
import app.api.error.ApiErrorMapper
import app.di2.NetworkModule
import app.di2.OkHttpClientBuilder
import app.network.RetrofitFactory
import app.network3.OkHttpClientFactory
import com.ralrivan.APPlication
import com.ralrivan.StandInServerRule
import com.ralrivan.data.repository.UISpecRepositoryImpl
import datastore.preference.PreferenceDataStore
import galtebex.ThemeScreenUISpec
import galtebex.toDrataRexUISpec
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The theme drawer shows the stand-in server's themes; a tap hands on the theme (its page) once the drawer closed. */
@RunWith(RobolectricTestRunner::class)
class DrataRexScreenTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base

    /**
     * Walks the view tree depth first and returns the first ViewRootForTest, the Compose host, or
     * null if there is none.
     */
    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Merged semantics fold a row's children into one node, so each row carries one combined
     * description.
     */
    private fun nodes(activity: ComponentActivity): List<SemanticsNode> =
        composeRoot(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    /**
     * ContentDescription is a list of strings; joinToString joins them with ", ", and a node
     * without one gives the empty string.
     */
    private fun SemanticsNode.description() = config.getOrElseNullable(SemanticsProperties.ContentDescription) { null }?.joinToString().orEmpty()

    @Test
    fun showsTheServersThemesAndATapHandsOnItsPage() {
        val app = APPlication.getInstance()
        val client = OkHttpClientBuilder.buildClient(app, OkHttpClientFactory())
        val retrofit = OkHttpClientBuilder.createFallbackRetrofit(client, NetworkModule.provideGson(), RetrofitFactory(), ApiErrorMapper())
        val repository = UISpecRepositoryImpl(PreferenceDataStore(app, "dratarex_test", emptyList()), OkHttpClientBuilder.createService(retrofit, TabApi::class.java), NetworkModule.provideGson())
        val themes = runBlocking {
            repository.refreshCalendar()
            // first skips emitted values until one carries an auto-open count, so the fetched
            // calendar is what gets converted.
            repository.observeCalendar().first { it.drataRexAutoOpenCount != null }.toDrataRexUISpec()
        }
        assertEquals(3, themes.drataRexAutoOpenCount)

        val picked = mutableListOf<ThemeScreenUISpec>()
        val dismissed = mutableListOf<DismissReason>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            DrataRexScreen(themes.themeScreenList, "ralrivan", false, { dismissed += it }, { picked += it })
        }
        // Half a second of main-looper time lets composition and layout finish before semantics
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // one row a theme, as the server lists them
        val rows = nodes(activity).filter { it.description().endsWith(" theme") }
        assertEquals(themes.themeScreenList.map { "${it.logoAccessibility}, ${it.description}" }, rows.map { it.description() })
        // At least two rows are needed for the tap on index 1.
        assertTrue(rows.size > 1)

        // a tap closes the drawer; once it slid out the theme, with its page, is handed on
        rows[1].config[SemanticsActions.OnClick].action!!.invoke()
        // Polls for up to 10 s of wall time in 16 ms frames, advancing the looper so the drawer's
        // closing runs and the pick callback can fire.
        val deadline = System.currentTimeMillis() + 10_000
        while (picked.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(16)
        }
        assertEquals(listOf(themes.themeScreenList[1]), picked)
        // The handed-on page is the theme id under /m/mtn/, so an id x gives /m/mtn/x.
        assertEquals("/m/mtn/${picked[0].id}", picked[0].url)
        // A tap counts only as a pick: the dismiss callback must not fire.
        assertTrue(dismissed.isEmpty())
    }
}
