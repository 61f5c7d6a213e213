/*
 * Drives ErrorPresenter inside a Robolectric activity whose content is one FrameLayout, and checks
 * what its Compose panel shows and when its retry callback fires. The callback appends each
 * retried error to a list, the network state is set through the shadow ConnectivityManager, and
 * the main looper is advanced by hand, so delayed retries run only when a test idles past their
 * delay. The panel is read through the semantics tree of the single ComposeView that the presenter
 * adds to the container.
 */
package errorview

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import statusbar.UiError
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ErrorPresenterTest {
    /**
     * setup() takes the activity through create, start and resume, so the container and any panel
     * added to it later sit in a live window.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val container = FrameLayout(activity).also { activity.setContentView(it) }
    private val retried = mutableListOf<UiError>()
    private val presenter = ErrorPresenter(activity, container) { retried += it }

    /**
     * An empty NetworkCapabilities has no transport; only the true case adds Wi-Fi, so
     * online(false) leaves the active network with no transport at all.
     */
    private fun online(connected: Boolean) {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        if (connected) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Advances the paused main looper by millis and runs every task posted up to that time; with
     * the default of zero it runs only what is already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Idles first so that a panel just posted by showError is composed; single() fails the test
     * when there is no ComposeView or more than one.
     */
    private fun panel(): SemanticsNode {
        idle()
        val view = (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<ComposeView>().single()
        return (view.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode
    }

    /**
     * Flattens the tree depth first, each parent before its children, so last() in tap finds the
     * deepest node that matches.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun SemanticsNode.texts() = all().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    /**
     * Picks the last clickable node whose own subtree carries the label and invokes its click
     * action; last() throws when no node matches.
     */
    private fun SemanticsNode.tap(label: String) =
        all().last { it.config.getOrNull(SemanticsActions.OnClick) != null && label in it.texts() }
            .config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun theFullScreenPanelRetriesOneSecondAfterTheTapWhenOnline() {
        online(true)
        presenter.showError(UiError.ViewError.FullScreenError)
        val panel = panel()
        assertTrue(panel.texts().containsAll(listOf("페이지를 열 수 없어요", "네트워크 상태를 확인해 주세요.")))

        // Two taps, yet the list later holds one error: the second tap within the delay does not
        // add a second retry.
        panel.tap("다시 시도")
        panel.tap("다시 시도")
        // Nothing has run at 999 ms; one more millisecond brings the delay to exactly 1000 ms and
        // the retry arrives.
        idle(999)
        assertEquals(emptyList<UiError>(), retried)
        idle(1)
        assertEquals(listOf<UiError>(UiError.ViewError.FullScreenError), retried)
    }

    @Test
    fun offlineTapsDoNothingAndHideRemovesThePanelAndItsPendingRetry() {
        online(false)
        presenter.showError(UiError.TemporaryError)
        val panel = panel()
        assertTrue(panel.texts().containsAll(listOf("일시적인 오류예요", "잠시 후 다시 시도해 주세요.")))
        // Offline, a tap schedules nothing that fires, even after two seconds.
        panel.tap("다시 시도")
        idle(2000)
        assertEquals(emptyList<UiError>(), retried)

        // a second error while one is shown is dropped
        presenter.showError(UiError.ViewError.FullScreenError)
        // Still one ComposeView: the TemporaryError panel stays and the new error adds no panel.
        assertEquals(1, (0 until container.childCount).count { container.getChildAt(it) is ComposeView })

        online(true)
        panel.tap("다시 시도")
        // hide straight after an online tap drops the pending retry as well as the panel's view,
        // so two seconds later nothing was retried.
        presenter.hide()
        idle(2000)
        assertEquals(emptyList<UiError>(), retried)
        assertEquals(0, (0 until container.childCount).count { container.getChildAt(it) is ComposeView })
    }

    @Test
    fun aSnackbarErrorShowsOnItsViewUntilHidden() {
        // A snackbar error is reported by isDialogShowing until hide is called and the looper has
        // run.
        presenter.showError(UiError.ViewError.SnackbarError(container))
        assertTrue(presenter.isDialogShowing())
        presenter.hide()
        idle()
        assertFalse(presenter.isDialogShowing())
    }
}
