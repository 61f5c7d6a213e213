/*
 * Exercises the period settings screen, from its home list into each sub-page, against the server
 * rule's server. The open helper seeds a period, builds the activity and waits until the home
 * binding shows loaded settings. Every test has to call it first, because the activity and home
 * fields are only set there. Taps go through tap, which moves the main looper past the click
 * debounce. Switches go through press, so the click looks like it came from a user. The page
 * helper waits for a fragment of a given type to have a view, and most checks read results back
 * from the server's endpoints.
 */
package com.ralrivan.presentation.dortalor.setting

import android.app.NotificationManager
import android.content.DialogInterface
import android.provider.Settings
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.DortaLorSettingPickerBinding
import app.databinding.DortalorFormBinding
import app.databinding.ImageTextItemBinding
import app.databinding.ItemSettingsBinding
import app.databinding.ProductDetailBinding
import app.databinding.SettingsBinding
import app.dortalor.DortaLorFragment
import com.ralrivan.R
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.dortalor.DortaLorServer
import com.ralrivan.presentation.dortalor.setting.bottomsheet.DortaLorSettingPickerSheet
import com.ralrivan.presentation.dortalor.view.PushOptionItemView
import com.ralrivan.presentation.dortalor.widget.period.DortaLorWidgetProvider
import java.time.Duration
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The period tracker's settings against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DortaLorSettingActivityTest {
    companion object {
        @ClassRule @JvmField val server = StandInServerRule()
    }

    private lateinit var activity: DortaLorSettingActivity
    /**
     * These are lateinit and only assigned in open, so reading them before open throws.
     */
    private lateinit var home: SettingsBinding

    private fun open() {
        // A period that started three days ago gives the screen period data to load.
        DortaLorServer.savePeriod(LocalDate.now().minusDays(3), 5)
        activity = Robolectric.buildActivity(DortaLorSettingActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<DortaLorSettingFragment>().single()
        home = DataBindingUtil.getBinding(fragment.requireView())!!
        // The home page fills label9's tag with the cycle length once the settings arrive, so a
        // non-null tag marks loading as done.
        DortaLorServer.waitFor { home.label9.tag != null }
    }

    /** A tap after the debounce interval. */
    private fun tap(view: View) {
        // Running 600 ms of main-looper time first makes each tap count as coming after the
        // previous one, past the debounce.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
    }

    /** A tap by the user (the switches act only on pressed changes). */
    private fun press(view: View) {
        // Both the pressed state and the click are needed, since the switches ignore changes that
        // were not pressed.
        view.isPressed = true
        view.performClick()
        view.isPressed = false
    }

    private inline fun <reified T : Fragment> page(): T {
        // The sheet or page is added asynchronously, so the test waits until exactly one fragment
        // of type T has a view; single() then returns that one.
        DortaLorServer.waitFor { activity.supportFragmentManager.fragments.filterIsInstance<T>().singleOrNull()?.view != null }
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /**
     * Gives the most recently shown dialog, cast to AlertDialog so its buttons can be reached.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun pick(index: Int) {
        // The picker sheet's binding is rebuilt from the sheet fragment's view, because the test
        // has no other handle on the sheet.
        val sheet = DortaLorSettingPickerBinding.bind(page<DortaLorSettingPickerSheet>().requireView())
        // The index is set directly and then confirmed, with no scrolling involved.
        sheet.pickerSetting.selectedIndex = index
        tap(sheet.textConfirm)
    }

    @Test
    fun cycleAndPeriodDaysPickedAreSavedAndShown() {
        open()
        // Before any change the cycle reads 28.
        assertEquals(28, home.label9.tag)
        tap(home.periodCycleContainer)
        // Index 20 should give a cycle of 35, and the wait on tag 35 confirms that, so the cycle
        // picker's first entry is 15.
        pick(35 - 15)
        DortaLorServer.waitFor { home.label9.tag == 35 }
        assertEquals(activity.getString(R.string.cycle_content).format(35), home.label9.text.toString())

        tap(home.periodDaysContainer)
        // In the same way, index 3 gives 4 period days, which puts the days picker's first entry
        // at 1.
        pick(4 - 1)
        DortaLorServer.waitFor { home.label11.tag == 4 }
        assertEquals(activity.getString(R.string.period_content2).format(4), home.label11.text.toString())
        val saved = DortaLorServer.call("/dortalor/api/v1/settings")
        // The server's settings body is passed as the failure message, so a failure shows what was
        // actually saved.
        assertTrue(saved, saved.contains("\"cycle\":35") && saved.contains("\"days\":4"))
    }

    @Test
    fun withDeviceNotificationsOffTheNoticeLinksToTheDeviceSettings() {
        // Notifications are turned off before open so that the screen sees them off when it starts
        // and shows the device notice.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        open()
        DortaLorServer.waitFor { home.textViewDeviceCheckDescription.visibility == View.VISIBLE }
        val hint = home.textViewDeviceCheckDescription.text as Spanned
        val link = activity.getString(R.string.open_device_setting)
        // Exactly one colour span must be present, and it must start where the open-device-setting
        // text begins inside the hint.
        assertEquals(listOf(hint.indexOf(link)), hint.getSpans(0, hint.length, ForegroundColorSpan::class.java).map { hint.getSpanStart(it) })
        tap(home.noticeLayout)
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun pushSwitchSavesItsPush() {
        open()
        press(home.switchFirst)
        // The push setting is saved to the server asynchronously, so the test polls until
        // isPushDelay reads true.
        DortaLorServer.waitFor { DortaLorServer.call("/dortalor/api/v1/settings").contains("\"isPushDelay\":true") }
    }

    @Test
    fun pushDetailSavesChosenDaysAndText() {
        open()
        tap(home.expectPeriodPushContainer)
        val form = DortalorFormBinding.bind(page<PushDetailFragment>().requireView())
        // The option rows are added after the page appears, so the test waits for all four.
        DortaLorServer.waitFor { form.layoutList.childCount == 4 }
        val rows = (0 until 4).map {
            // Each row is a LinearLayout whose first child is a PushOptionItemView, and that
            // view's first child is bound as an ImageTextItemBinding.
            ImageTextItemBinding.bind(((form.layoutList.getChildAt(it) as LinearLayout).getChildAt(0) as PushOptionItemView).getChildAt(0))
        }
        // the only chosen day can't be dropped
        tap(rows[0].constraintLayoutCheckBox)
        // Row 0 is still selected after the tap, so with only one day chosen, the choice is kept.
        assertTrue(rows[0].imageViewCheckbox.isSelected)
        // Row 2 is added, which gives options true, false, true, false when saved.
        tap(rows[2].constraintLayoutCheckBox)

        // an empty or too long text is refused
        tap(form.customPushTextContainer)
        // Saving with no text brings up the validation title in the description.
        tap(form.textViewSaveButton)
        DortaLorServer.waitFor { form.textDescription.text.toString() == activity.getString(R.string.dortalor_setting_text_edit_validate_title) }
        // A 41-character text brings up the first validation message.
        form.editSearch.setText("x".repeat(41))
        DortaLorServer.waitFor { form.textDescription.text.toString() == activity.getString(R.string.dortalor_setting_text_edit_validate_1) }
        tap(form.textViewSaveButton)
        // After the refused saves, the server still holds empty push contents.
        assertTrue(DortaLorServer.call("/dortalor/api/v1/settings/push/EXPECTED_PERIOD").contains("\"pushContents\":\"\""))

        form.editSearch.setText("Pads in the bag")
        // Once valid text is entered, the description is hidden, and the save is allowed.
        DortaLorServer.waitFor { !form.textDescription.isShown }
        tap(form.textViewSaveButton)
        DortaLorServer.waitFor { activity.supportFragmentManager.fragments.none { it is PushDetailFragment } }
        val saved = DortaLorServer.call("/dortalor/api/v1/settings/push/EXPECTED_PERIOD")
        assertTrue(saved, saved.contains("\"pushOptions\":[true,false,true,false]") && saved.contains("\"pushContents\":\"Pads in the bag\""))
        // The home row's title is built from the saved days, here the day itself and two days
        // before.
        assertEquals("On the day, 2 days before", home.expectedPeriodTitle.text.toString())
    }

    @Test
    fun leavingAnEditedPushDetailAsksAndOnlyExitLeaves() {
        open()
        tap(home.expectPeriodPushContainer)
        val form = DortalorFormBinding.bind(page<PushDetailFragment>().requireView())
        DortaLorServer.waitFor { form.layoutList.childCount == 4 }
        // Choosing the default text counts as an edit, so leaving the page afterwards asks for
        // confirmation.
        tap(form.defaultPushTextContainer)
        tap(form.imageFirst)
        // The negative button dismisses the dialog and leaves the page open.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The looper is idled so that any fragment transaction is run before the check that the
        // page is still there.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is PushDetailFragment })

        tap(form.imageFirst)
        // Only the positive button pops the detail page.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        DortaLorServer.waitFor { activity.supportFragmentManager.fragments.none { it is PushDetailFragment } }
    }

    @Test
    fun agreementTogglesSave() {
        open()
        tap(home.termsContainer)
        val page = ItemSettingsBinding.bind(page<AgreementSettingFragment>().requireView())
        DortaLorServer.waitFor { page.loading.visibility == View.GONE }
        // The switch starts out unchecked, so the agreement has not been given yet.
        assertFalse(page.enabledSwitch.isChecked)

        press(page.enabledSwitch)
        DortaLorServer.waitFor { DortaLorServer.call("/dortalor/api/v1/terms").contains("\"isAgreement\":true") }

        // turning it off asks first
        DortaLorServer.waitFor { page.enabledSwitch.isEnabled }
        press(page.enabledSwitch)
        // Pressing to turn it off only opens a dialog, and the switch stays checked until the
        // dialog is confirmed.
        assertTrue(page.enabledSwitch.isChecked)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        DortaLorServer.waitFor { DortaLorServer.call("/dortalor/api/v1/terms").contains("\"isAgreement\":false") }
        DortaLorServer.waitFor { !page.enabledSwitch.isChecked }
    }

    @Test
    fun withdrawAsksThenRevokesTheServiceAndClearsTheWidget() {
        // The service terms are agreed on the server first, so there is a membership to withdraw.
        DortaLorServer.call("/dortalor/api/v1/terms", """{"termsCode":"CUSTOM_SERVICE","isAgreement":true}""")
        open()
        tap(home.serviceWithdrawContainer)
        val page = ProductDetailBinding.bind(page<DortaLorWithdrawFragment>().requireView())

        tap(page.textViewWithdrawButton)
        // Cancelling the first dialog must not withdraw; the membership check below confirms it is
        // still active.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        tap(page.textViewWithdrawButton)
        assertEquals(activity.getString(R.string.setting_withdraw_ask_message),
            dialog().findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertTrue(DortaLorServer.call("/dortalor/api/v1/membership").contains("\"isDortaLorMember\":true"))
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // After confirming, the test waits for the main DortaLor page to come back.
        page<DortaLorFragment>()
        assertTrue(DortaLorServer.call("/dortalor/api/v1/membership").contains("\"isDortaLorMember\":false"))
        // Exactly one CLEAR_PERIOD_INFO broadcast must have been sent, and it is addressed to the
        // widget provider.
        val clear = shadowOf(activity.application).broadcastIntents.single { it.action == "CLEAR_PERIOD_INFO" }
        assertEquals(DortaLorWidgetProvider::class.java.name, clear.component?.className)
    }

    /**
     * Lists the node and all of its descendants, parents before children and siblings in their
     * order.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    /**
     * Collects every Text string in the subtree; nodes without text add nothing.
     */
    private fun SemanticsNode.texts() = all().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    @Test
    fun todayQuotePageShowsAndItsButtonReturns() {
        open()
        tap(home.todayQuotePushContainer)
        val view = page<DortaLorSettingComposeFragment>().requireView() as ComposeView
        // The Compose content attaches its view only after composition, so the test waits for a
        // child to exist.
        DortaLorServer.waitFor { view.childCount > 0 }
        // The ComposeView's first child is the Compose root, which exposes the semantics tree.
        val root = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode
        assertTrue(root.texts().containsAll(listOf(activity.getString(R.string.today_push_date), activity.getString(R.string.ok))))

        // Of the clickable nodes whose subtree contains the OK text, the last in this order is the
        // deepest one, so the button itself is clicked and not an ancestor of it.
        root.all().last { it.config.getOrNull(SemanticsActions.OnClick) != null && activity.getString(R.string.ok) in it.texts() }
            .config[SemanticsActions.OnClick].action!!.invoke()
        DortaLorServer.waitFor { activity.supportFragmentManager.fragments.none { it is DortaLorSettingComposeFragment } }
        // Only the settings home fragment is left once the compose page has gone.
        assertTrue(activity.supportFragmentManager.fragments.single() is DortaLorSettingFragment)
    }
}
