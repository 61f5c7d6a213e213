package modifier

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.modifier.clickableNoEffect

/** A click that runs once for a quick double tap (taps within 500 ms of the last one are dropped). */
@Composable
fun Modifier.singleClickable(onClick: () -> Unit): Modifier = clickableNoEffect(500L, onClick)
