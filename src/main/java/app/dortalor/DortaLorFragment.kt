/*
 * Shows an options screen where tapping the subtitle and pressing back lead to the same
 * navigation. That navigation finishes every activity stacked above the home screen that
 * DortaLorLauncher recognises, launches that screen through a clear-top deep link, and then
 * finishes the hosting activity. The back callback is added in onViewCreated and removed in
 * onDestroyView, and the binding lives only between onCreateView and onDestroyView.
 * dortaLorRepository must be injected before any navigation runs, because isCompleted() is read at
 * launch time.
 */
package app.dortalor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import app.resourceids.setOnDebouncedClickListener
import app.common.ActivityHolder
import app.databinding.OptionInfoBinding
import app.deeplink.DeepLink
import app.deeplink.ScreenType
import app.url.ServerUrls
import app.util2.applyInsetPadding
import app.dortalor.web.DortaLorLauncher
import com.ralrivan.APPlication
import com.ralrivan.data.repository.DortalorRepository
import javax.inject.Inject

class DortaLorFragment : LocationEvent() {

    @Inject
    lateinit var dortaLorRepository: DortalorRepository

    private var binding: OptionInfoBinding? = null
    /**
     * Created enabled (true), so once it is added it takes every back press until it is removed.
     */
    private val backPressCallback = BackPressCallback()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = OptionInfoBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The callback was added without a lifecycle owner, so it must be removed by hand here.
        // Without this, back presses would still navigate after the view is gone, and the next
        // onViewCreated would add the same instance again.
        backPressCallback.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.root?.let { applyInsetPadding(it) }
        requireActivity().onBackPressedDispatcher.addCallback(backPressCallback)

        binding?.textSubtitle?.setOnDebouncedClickListener {
            navigateToDortaLor()
        }
    }

    /**
     * Shared by the subtitle click and the back callback; it trims the stack first, then launches,
     * then finishes the current activity.
     */
    private fun navigateToDortaLor() {
        val application = activity?.application as? APPlication
        val store = application?.store
        val stack = store?.stack
        if (stack != null) {
            // indexOfFirst yields -1 when no holder matches, and then nothing is closed. Example:
            // in a 5-entry stack with the home screen at index 1, the entries at indices 2, 3 and
            // 4 are collected.
            val dortalorIndex = stack.indexOfFirst {
                DortaLorLauncher.isDortaLorHomeScreen(it.activityRef.get() as Activity?)
            }
            // Close every activity stacked above the W care home screen
            if (dortalorIndex >= 0) {
                val toClose = mutableListOf<ActivityHolder>()
                for (i in (dortalorIndex + 1) until stack.size) {
                    toClose.add(stack[i])
                }
                if (toClose.size >= 1) {
                    // Finishes the entries from the top of the stack down (4, 3, 2 in the example
                    // above), skipping any holder whose reference returns null.
                    for (i in (toClose.size - 1) downTo 0) {
                        val act = toClose[i].activityRef.get() as Activity?
                        act?.finish()
                    }
                }
            }
        }

        // If the fragment is no longer attached, the stack has still been trimmed but nothing is
        // launched.
        val currentActivity = activity ?: return
        val dortalorUrl = ServerUrls.dortalorUrl()
        // The deep link params carry "home" as the type and repeat the same URL that is passed to
        // the launcher.
        val eventMap = mapOf(
            "type" to "home",
            "url" to ServerUrls.dortalorUrl()
        )
        val selectors = listOf("/m/mtn/dortalor")
        val deepLink = DeepLink(
            screenType = ScreenType.DORTALOR,
            params = eventMap,
            clearTop = true,
            targetUrlPath = selectors
        )
        // loadOnCreate follows whatever dortaLorRepository reports as completed at launch time.
        DortaLorLauncher.startDortaLorScreen(
            context = currentActivity,
            url = dortalorUrl,
            deepLink = deepLink,
            extraFlags = Intent.FLAG_ACTIVITY_CLEAR_TOP,
            loadOnCreate = dortaLorRepository.isCompleted()
        )
        // Finishing the host means it does not stay in the task behind the screen that was just
        // launched.
        currentActivity.finish()
    }

    /**
     * Inner, so it can reach the fragment's navigateToDortaLor.
     */
    private inner class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateToDortaLor()
        }
    }
}
