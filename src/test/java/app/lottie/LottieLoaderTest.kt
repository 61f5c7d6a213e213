/*
 * Builds a bare ComponentActivity under Robolectric and composes a Lottie loader pointed at an
 * animation JSON served by the server rule. Inside a LaunchedEffect, the test plays the animation
 * and records whether a composition was present. It polls until that flag is true, then checks
 * that the play callback ran.
 */
package app.lottie

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import com.ralrivan.StandInServerRule
import com.ralrivan.waitFor
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A tab's selected icon: the Lottie animation at its URL is loaded, and plays through once it is there. */
@RunWith(RobolectricTestRunner::class)
class LottieLoaderTest {
    @get:Rule val server = StandInServerRule()

    @Test
    fun theAnimationLoadsFromItsUrlThenPlays() {
        var waited = false
        var played = false
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val loader = createLottieLoaderFromUrl(server.base + "/img/tab/home_on.json")
            // Keyed on hasComposition, so the effect starts again once the JSON has loaded; the
            // first run, before the download ends, leaves played false.
            LaunchedEffect(loader.hasComposition()) {
                loader.playAnimation { waited = true }
                played = loader.hasComposition()
            }
        }
        // Polls in 16 ms steps so recomposition and the effect's restart get to run between
        // checks.
        waitFor(step = Duration.ofMillis(16)) { played }
        assertTrue(waited)
    }
}
