package navigation

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.navigation.NavigationEvent as ScreenNavigation
import app.util2.launchSafely
import app.webbridge.WebViewModel

/**
 * Runs the page's screen navigation requests (back, finish) that reach the bridge view model,
 * while the web fragment is the active one of its screen.
 */
class NavigationHelper {
    private var active = true

    fun setFragmentActive(active: Boolean) {
        this.active = active
    }

    /** Back to the start state: the next request is handled again. */
    fun resetNavigation() {
        active = true
    }

    fun bind(lifecycleOwner: LifecycleOwner, webViewModel: WebViewModel) {
        val activity: () -> Activity? = {
            (lifecycleOwner as? Fragment)?.activity ?: (lifecycleOwner as? Activity)
        }
        lifecycleOwner.lifecycleScope.launchSafely {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                webViewModel.navigationFlowView.collect { event ->
                    if (!active) return@collect
                    when (event) {
                        is ScreenNavigation.BackPressed ->
                            (activity() as? androidx.activity.ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
                        is ScreenNavigation.Finish -> activity()?.finish()
                        else -> Unit
                    }
                }
            }
        }
    }
}
