/*
 * Finds the OnBackPressedDispatcherOwner for the current composition. It tries the private local
 * first, then the view tree, then the chain of wrapped contexts, and yields null if none of these
 * finds an owner.
 */
package app.backhandler

import android.content.ContextWrapper
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView

object OnBackPressedOwnerProvider {
    /**
     * Defaults to null, which sends the lookup on to the view tree.
     */
    private val LocalOnBackPressedOwner = compositionLocalOf<OnBackPressedDispatcherOwner?> { null }

    val current: OnBackPressedDispatcherOwner?
        @Composable
        get() = LocalOnBackPressedOwner.current
                ?: LocalView.current.findViewTreeOnBackPressedDispatcherOwner()
                ?: run {
                    // Walk the wrapped contexts looking for an owner.
                    var context = LocalContext.current
                    // Each pass unwraps one layer via baseContext; the innermost context, which is
                    // not a ContextWrapper, is never checked itself.
                    while (context is ContextWrapper) {
                        if (context is OnBackPressedDispatcherOwner) {
                            return@run context
                        }
                        context = context.baseContext
                    }

                    null
                }
}
