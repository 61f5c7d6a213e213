/*
 * Checks the text NetworkDialog shows for a missing connection versus a server error. Also checks
 * that it and CloseDialogFragment report 0 however they close. The connectivity state is set
 * through online() before each dialog is shown.
 */
package app.dialog2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.ralrivan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class NetworkDialogTest {
    private val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val picked = mutableListOf<Int>()

    /**
     * Connected adds a cellular transport. Otherwise the active network gets capabilities with no
     * transport at all.
     */
    private fun online(connected: Boolean) {
        val cm = screen.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        if (connected) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * also returns the same instance, so the caller keeps the concrete dialog type after showing
     * it.
     */
    private fun <T : DialogFragment> T.shown(): T = also {
        screen.supportFragmentManager.beginTransaction().add(it, "d").commitNow()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun DialogFragment.text(id: Int) = requireView().findViewById<TextView>(id)!!

    @Test
    fun networkDialogTellsOfflineFromAServerErrorAndReports0HoweverItCloses() {
        online(false)
        val offline = NetworkDialog.newInstance { picked += it }.shown()
        assertEquals("네트워크 연결 없음", offline.text(R.id.network_title).text)
        offline.text(R.id.btn_confirm).performClick()

        online(true)
        val online = NetworkDialog.newInstance { picked += it }.shown()
        assertEquals("일시적인 오류", online.text(R.id.network_title).text)
        assertEquals("잠시 후 다시 시도해 주세요.", online.text(R.id.dialog_contents).text)
        // Cancelling, as the back key would, reports 0 just like the confirm click, which gives
        // [0, 0].
        online.dialog!!.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0, 0), picked)
    }

    @Test
    fun closeDialogReports0AndCloses() {
        val dialog = CloseDialogFragment.newInstance { picked += it }.shown()
        // Not cancelable. The click on productCounts below reports 0 and dismisses it.
        assertFalse(dialog.isCancelable)
        (dialog.requireView().findViewById<TextView>(R.id.productCounts)!!).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0), picked)
        assertFalse(dialog.isAdded)
    }
}
