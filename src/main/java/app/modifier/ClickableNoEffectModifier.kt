/*
 * Adds a click handler to a Compose Modifier that shows no indication and drops clicks that arrive
 * within a debounce window after the last accepted one.
 */
package app.modifier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Ref

@Composable
fun Modifier.clickableNoEffect(
    debounceMillis: Long = 0,
    onClick: () -> Unit
): Modifier {
    // The remembered LongRef keeps the last accepted click time across recompositions; it starts
    // at 0, so the first click passes whenever the current time exceeds debounceMillis.
    val timestamp: Ref.LongRef = remember { Ref.LongRef() }
    val interactionSource = remember { MutableInteractionSource() }
    return this.clickable(interactionSource = interactionSource, indication = null) {
        debounceClick(timestamp, debounceMillis, onClick)
    }
}

// Runs onClick only if more than debounceMillis have passed since the last accepted click
private inline fun debounceClick(
    lastTimestamp: Ref.LongRef,
    debounceMillis: Long,
    onClick: () -> Unit,
) {
    val currentTimestamp = System.currentTimeMillis()
    // Example: with debounceMillis 500 and the last click at 1000, a click at 1400 is dropped and
    // one at 1501 runs; the default 0 still drops a second click in the same millisecond.
    if (currentTimestamp - lastTimestamp.element > debounceMillis) {
        lastTimestamp.element = currentTimestamp
        onClick()
    }
}
