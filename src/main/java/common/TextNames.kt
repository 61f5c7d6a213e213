package common

import android.os.Handler
import android.os.Looper

/** True for a string with a character other than white space. */
fun hasText(text: String?): Boolean = !text.isNullOrBlank()

/** Runs the action on the main thread after the delay (milliseconds). */
fun postDelayed(delayMillis: Long, action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(action, delayMillis)
}
