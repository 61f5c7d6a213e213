/*
 * Hosts a Compose settings screen in a fragment and reports a save back to whoever opened it. The
 * view is a ComposeView drawing DortaLorSettingScreen. Once the view exists, each emission of
 * saveSuccessFlow on the fragment-scoped view model sets a fragment result and pops this fragment.
 */
package com.ralrivan.presentation.dortalor.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import app.util2.launchSafely
import app.dortalor.DortaLorQuoteViewModel
import app.dortalor.TodayPushDetailScreen as DortaLorSettingScreen

class DortaLorSettingComposeFragment : Fragment() {

    val viewModel by viewModels<DortaLorQuoteViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(inflater.context).apply {
            // Disposes the composition with the fragment's view lifecycle, not on detach, so it
            // lives exactly as long as the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DortaLorSettingScreen()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.saveSuccessFlow.collectLatest {
                    // A listener for "REQUEST_KEY" gets BUNDLE_KEY=SAVE_SUCCESS and
                    // BUNDLE_PUSH_TYPE=TODAY_QUOTE, so both sides must use the same literal keys.
                    setFragmentResult(
                        "REQUEST_KEY",
                        bundleOf("BUNDLE_KEY" to "SAVE_SUCCESS", "BUNDLE_PUSH_TYPE" to "TODAY_QUOTE")
                    )
                    parentFragmentManager.popBackStack()
                }
            }
        }
    }

    companion object {
        fun newInstance() = DortaLorSettingComposeFragment()
    }
}
