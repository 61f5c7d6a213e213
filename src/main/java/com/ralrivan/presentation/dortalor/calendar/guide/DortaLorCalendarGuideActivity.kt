/*
 * Guide screen that slides up from the bottom when it opens and slides down when it closes.
 * Tapping the close button sends a CalendarInfoConfirm event through the view model and then
 * finishes the activity.
 */
package com.ralrivan.presentation.dortalor.calendar.guide

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import app.R
import app.analytics.dortalor.CalendarInfoConfirm
import app.databinding.ActivityDortaLorCalendarGuideBinding
import app.util2.applyInsetPadding
import app.util2.createWindowInsetsController
import dagger.hilt.android.AndroidEntryPoint
import com.ralrivan.presentation.dortalor.calendar.guide.DortaLorCalendarGuideViewModel as WCareCalendarGuideViewModel

@AndroidEntryPoint
class DortaLorCalendarGuideActivity : DortaLorCalendarGuideBase() {
    private val viewModel by viewModels<WCareCalendarGuideViewModel>()

    private fun onCloseClicked(view: View) {
        viewModel.sendEvent(CalendarInfoConfirm())
        finish()
    }

    /**
     * Setting the exit animation here means every call to finish(), not only the close button's,
     * slides the screen down.
     */
    override fun finish() {
        super.finish()
        // API 34 and later use overrideActivityTransition; older versions fall back to the
        // deprecated overridePendingTransition.
        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(1, R.anim.no_animation, R.anim.slide_out_down)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.no_animation, R.anim.slide_out_down)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge drawing lets content run under the system bars, so applyInsetPadding on the
        // root is needed to keep the views clear of them.
        enableEdgeToEdge()
        window.createWindowInsetsController()

        // The opening animation must be set in onCreate so it applies to this activity's entrance.
        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_up, R.anim.no_animation)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.slide_in_up, R.anim.no_animation)
        }

        val binding = ActivityDortaLorCalendarGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.applyInsetPadding()
        binding.closeButton.setOnClickListener(::onCloseClicked)
    }
}
