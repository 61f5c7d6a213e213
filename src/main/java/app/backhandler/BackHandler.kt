package app.backhandler

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner

/**
 * Handles back button presses and triggers [onBack] callback.
 * @param enabled Controls whether the back handler should be enabled. Default is true.
 * @param onBack Callback invoked when a back button press is intercepted.
 */
@Composable
fun BackHandler(
    enabled: Boolean = true,
    onBack: () -> Unit
) {
    // Always keep track of the current onBack callback.
    val currentOnBack = rememberUpdatedState(onBack)

    // Create a new callback that calls the current onBack callback.
    // This callback is tied to the specified 'enabled' state.
    val backCallback = remember {
        // Built once per composition, so `enabled` only seeds the starting state and the
        // SideEffect below keeps it in sync. onBack is read through the State, so a new lambda
        // needs no re-registration.
        EnabledBackCallback(
                enabled = enabled,
                state = currentOnBack
        )
    }

    // Sync the enabled state with the callback.
    SideEffect { backCallback.isEnabled = enabled }

    // Obtain the OnBackPressedDispatcher owner.
    val backDispatcher = OnBackPressedOwnerProvider.current?.onBackPressedDispatcher
        ?: throw IllegalStateException(
                "No OnBackPressedDispatcherOwner was provided via " +
                        "LocalOnBackPressedDispatcherOwner"
        )

    // Get the current lifecycle owner.
    val lifecycleOwner = LocalLifecycleOwner.current

    // Bind the callback to the lifecycle so it’s active only when the lifecycle is alive.
    DisposableEffect(lifecycleOwner, backDispatcher) {
        // The dispatcher enables the callback only while the lifecycle is at least STARTED. A
        // change to either key disposes this effect, removing the callback, and registers it
        // again.
        backDispatcher.addCallback(lifecycleOwner, backCallback)

        // Clean up the callback when the composable is disposed.
        BackHandlerCallback(callback = backCallback)
    }
}
