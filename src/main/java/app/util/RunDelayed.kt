package app.util

import android.os.Handler
import android.os.Looper

/** Runs [runnable] on the main thread after this many milliseconds. */
fun Long.runDelayed(runnable: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(runnable, this)
}
