package com.ralrivan

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieCompositionFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The code writes these resource ids as numbers; src/main/stable-ids.txt must keep them linked. */
@RunWith(RobolectricTestRunner::class)
class PinnedResourceIdsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, null)

    @Test
    fun layoutsInflatedByNumberHoldTheViewsLookedUpByNumber() {
        // ContentPanelBinding, HeaderPanelBinding (read by name in GuideViewHolder), FrameLayoutPairBinding
        assertTrue(inflate(2131492930).findViewById<View>(2131296751) is TextView)
        val header = inflate(2131493269)
        assertTrue(header.findViewById<View>(R.id.ivIllustration) is ImageView)
        assertEquals(2131297250, R.id.ivIllustration)
        val pair = inflate(2131492907)
        assertTrue(pair.findViewById<View>(2131296686) is FrameLayout)
        assertTrue(pair.findViewById<View>(2131297373) is FrameLayout)
        // FrameContainerBinding's layout is an alias of the pair
        assertTrue(inflate(2131492908).findViewById<View>(R.id.container) is FrameLayout)
        // LottieLoadingBindingImpl: data-binding root tag and an id-mapped view
        val dialog = inflate(2131493271)
        assertEquals("layout/dialogfragment_service_delay_0", dialog.tag)
        assertTrue(dialog.findViewById<View>(2131296752) is TextView)
    }

    @Test
    fun valuesWrittenByNumberResolve() {
        val res = context.resources
        // ContentScreenBindingImpl: year and month, CalendarAdapter / SettingsBindingImpl colours
        assertEquals("2024년 3월", res.getString(2131821224, 2024, 3))
        assertEquals(res.getColor(R.color.toggle_text_on, null), res.getColor(2131034317, null))
        assertEquals("QuavifenWaitingDialogTheme", res.getResourceEntryName(2131886563))
        assertEquals("home_enter", res.getResourceEntryName(2130772026))
        // CycleThemeResolver's animations and DortaLorPersonalWidget's background
        assertNotNull(LottieCompositionFactory.fromRawResSync(context, 2131755016).value)
        assertNotNull(res.getDrawable(2131165696, null))
    }
}
