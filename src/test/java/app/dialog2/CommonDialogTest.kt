/*
 * Shows CommonDialog in Robolectric activities and checks its labels, which buttons are visible,
 * the index each button reports to the callback, and how it behaves after recreation or when added
 * into a layout. show() commits the fragment synchronously and then idles the main looper, so the
 * view exists before a test looks it up.
 */
package app.dialog2

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ralrivan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonDialogTest {
    /**
     * Built and taken to resumed at construction, so each test has a live fragment manager.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val picked = mutableListOf<Int>()

    private fun show(type: Int): CommonDialog {
        // The two resource ids label cancel, then confirm. Confirm shows the agree string and
        // cancel shows the disagree one, as the first test checks.
        val dialog = CommonDialog.create({ picked += it }, "알림 수신 설정", "본문", type,
            R.string.ly_push_receive_setting_disagree, R.string.ly_push_receive_setting_agree)
        activity.supportFragmentManager.beginTransaction().add(dialog, "d").commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    /**
     * The !! makes a missing view fail the test right at the lookup.
     */
    private fun CommonDialog.text(id: Int) = requireView().findViewById<TextView>(id)!!

    @Test
    fun twoButtonDialogReportsConfirmAs0AndCancelAs1AndCloses() {
        val dialog = show(1)
        assertEquals("알림 수신 설정", dialog.text(R.id.dialog_title).text)
        assertEquals("동의", dialog.text(R.id.btn_confirm).text)
        assertEquals("거부", dialog.text(R.id.btn_cancel).text)
        assertFalse(dialog.isCancelable)
        dialog.text(R.id.btn_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking confirm both reports 0 and dismisses the dialog. The second show reuses tag d
        // only after this removal.
        assertFalse(dialog.isAdded)

        show(1).text(R.id.btn_cancel).performClick()
        assertEquals(listOf(0, 1), picked)
    }

    @Test
    fun aDialogRecreatedWithItsActivityClosesRatherThanShowingButtonsThatReportNothing() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val dialog = CommonDialog.create({ picked += it }, "t", "m", 1,
            R.string.ly_push_receive_setting_disagree, R.string.ly_push_receive_setting_agree)
        controller.get().supportFragmentManager.beginTransaction().add(dialog, "d").commitNow()

        // After recreation no fragment with tag d remains, so the restored dialog closes itself
        // instead of showing buttons with no callback.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, controller.get().supportFragmentManager.findFragmentByTag("d"))
    }

    @Test
    fun otherTypesShowOnlyTheConfirmButtonAndAnEmptyTitleIsHidden() {
        // Type 2 with cancel id -1 and a null callback shows only confirm, and the empty title is
        // set to GONE.
        val dialog = CommonDialog.create(null, "", "본문", 2, -1, R.string.ly_launch_push_ad_button)
        activity.supportFragmentManager.beginTransaction().add(dialog, "d").commitNow()
        assertEquals(View.GONE, dialog.text(R.id.btn_cancel).visibility)
        assertEquals(View.GONE, dialog.text(R.id.dialog_title).visibility)
        assertEquals("알림 받기", dialog.text(R.id.btn_confirm).text)
    }

    @Test
    fun resumesWithoutAWindowWhenPlacedInALayout() {
        val box = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(box)
        val dialog = CommonDialog.create(null, "t", "m", 1, R.string.ly_push_receive_setting_disagree, R.string.ly_push_receive_setting_agree)
        // Added into a container view rather than as a dialog, it must still reach resumed.
        activity.supportFragmentManager.beginTransaction().add(box.id, dialog).commitNow()
        assertTrue(dialog.isResumed)
    }
}
