/*
 * Back-press callback that invokes whatever lambda the held State contains when the press arrives.
 */
package app.backhandler

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.State

class EnabledBackCallback internal constructor(
    enabled: Boolean,
    private val state: State<() -> Unit>
) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        state.value.invoke()
    }
}
