package click

import androidx.compose.foundation.clickable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** A click that ignores further taps for [intervalMillis] after one went through. */
fun Modifier.throttleClickable(intervalMillis: Long = 500L, onClick: () -> Unit): Modifier = composed {
    val last = remember { longArrayOf(0L) }
    clickable {
        val now = System.currentTimeMillis()
        if (now - last[0] >= intervalMillis) {
            last[0] = now
            onClick()
        }
    }
}
