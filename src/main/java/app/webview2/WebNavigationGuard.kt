package app.webview2

import androidx.lifecycle.LifecycleOwner
import app.webbridge.WebViewModel
import navigation.NavigationHelper

/** A web activity's screen navigation requests (back, finish); none are taken once it finishes. */
class WebNavigationGuard {
    private val helper = NavigationHelper()

    fun observe(lifecycleOwner: LifecycleOwner, webViewModel: WebViewModel) = helper.bind(lifecycleOwner, webViewModel)

    /** Called as the screen finishes: later requests are dropped. */
    fun scheduleCheck() = helper.setFragmentActive(false)
}
