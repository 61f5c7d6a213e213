package app.backhandler

import androidx.compose.runtime.DisposableEffectResult

// Removes the back callback from its dispatcher when the effect is disposed.
class BackHandlerCallback(
    private val callback: EnabledBackCallback
) : DisposableEffectResult {
    /**
     * remove() detaches the callback from every dispatcher it was added to.
     */
    override fun dispose() {
        callback.remove()
    }
}
