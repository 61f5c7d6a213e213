package tracker

import android.app.Activity
import com.ralrivan.APPlication

/** The screen below the top one (the screen an order result goes back to). */
class ActivityTracker {
    fun getCurrentActivity(): Activity? = APPlication.getInstance().store.get(1)
}
