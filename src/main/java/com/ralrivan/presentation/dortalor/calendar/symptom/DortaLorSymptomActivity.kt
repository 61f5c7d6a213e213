/*
 * Hosts a full-screen editor for one day's symptom record that slides up on open and down on
 * close. start() packs the record, today's date, the clicked symptom type and the entry source
 * into intent extras. onCreate hands these to PersonalWidgetViewModel and builds a pager of two or
 * three tabs. While the screen is at least STARTED, three view-model flows drive it: isSaving
 * shows the progress image, and isRefreshing enables the save button and makes leaving ask for
 * confirmation. A Success event logs analytics, refreshes the home-screen widget if one exists,
 * returns the record with RESULT_OK and finishes.
 */
package com.ralrivan.presentation.dortalor.calendar.symptom

import app.analytics.dortalor.SymptomRecordClickEvent
import app.analytics.dortalor.SymptomRecordEvent
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralrivan.presentation.R
import com.ralrivan.presentation.dortalor.widget.personalmode.DortaLorPersonalWidgetReceiver
import app.common.AppUtils
import app.cycle.SymptomInfo
import app.cycle.SymptomType
import databinding.WCareSymptomBinding
import app.util2.applyInsetPadding
import app.util2.createWindowInsetsController
import app.util2.launchSafely
import app.util2.showAnimatedImage
import java.time.LocalDate
import kotlinx.coroutines.flow.collectLatest
import statusbar.UiState
import app.symptoms.PersonalWidgetAdapter
import app.symptoms.PersonalWidgetViewModel
import app.symptoms.SymptomsFragment
import device.dpToPx
import app.util.toDate
import app.resourceids.SnackbarHelper
import app.resourceids.setOnDebouncedClickListener

class DortaLorSymptomActivity : DortaLorSymptomBase() {

    /**
     * Survives configuration changes, so onCreate can tell a first launch from a recreation by
     * whether response is still null.
     */
    private val viewModel: PersonalWidgetViewModel by viewModels()

    /**
     * Analytics click type for the tab on screen; setupTabs assigns it during onCreate, before any
     * back press or click can read it.
     */
    private lateinit var currentTabTitle: String
    /**
     * Nullable so the flow handlers can skip view updates through let.
     */
    private var binding: WCareSymptomBinding? = null

    /**
     * Enabled from the start, so it takes every system back press; it logs with an empty entry
     * source, then runs the same exit check as the back arrow.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.logEvent(SymptomRecordClickEvent(clickType = currentTabTitle, entrySource = ""))
            handleBackNavigation()
        }
    }

    companion object {
        /**
         * From an Activity the launch uses request code 1016, so the caller receives the result
         * set in handleEvent; any other context needs FLAG_ACTIVITY_NEW_TASK and gets no result
         * back.
         */
        fun start(
            context: Context,
            symptomInfo: SymptomInfo,
            realPeriodDay: Boolean,
            symptomType: String?,
            entrySource: String,
        ) {
            val intent = Intent(context, DortaLorSymptomActivity::class.java).apply {
                putExtra("SYMPTOM_INFO", symptomInfo)
                putExtra("REAL_PERIOD_DAY", realPeriodDay)
                putExtra("SYMPTOM_RECORD_DAY", LocalDate.now())
                putExtra("CLICK_SYMPTOM_TYPE", symptomType)
                putExtra("DORTALOR_SYMPTOM_ENTRY_SOURCE", entrySource)
            }
            if (context is Activity) {
                context.startActivityForResult(intent, 1016)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun finish() {
        super.finish()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.no_anim,
                R.anim.bottom_down_slide
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.no_anim, R.anim.bottom_down_slide)
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        window.createWindowInsetsController()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.bottom_up_slide,
                R.anim.no_anim
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.bottom_up_slide, R.anim.no_anim)
        }
        // The non-null assertions right below hold because binding was just assigned.
        binding = WCareSymptomBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        binding!!.root.applyInsetPadding()
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // A view model kept across recreation already holds the response and the user's edits.
        val isNewViewModel = viewModel.response == null
        // A missing extra gives null on every API level.
        viewModel.response = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("SYMPTOM_INFO", SymptomInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("SYMPTOM_INFO") as? SymptomInfo
        }
        val recordDay = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("SYMPTOM_RECORD_DAY", LocalDate::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("SYMPTOM_RECORD_DAY") as? LocalDate
        }
        // Stays null when the day extra is missing, and then saveSymptomRecord logs no record
        // event.
        viewModel.lastUpdated = recordDay?.toDate()
        if (isNewViewModel) viewModel.applyResponse()

        binding?.let {
            setupViews(it)
        }
        observeStates()
    }

    private fun handleBackNavigation() {
        if (viewModel.isRefreshing.value) {
            // When isRefreshing is true, a non-cancelable dialog appears: the positive button logs
            // the save-exit type and finishes, and the negative button logs the not-saved type and
            // only dismisses, leaving the user on the screen.
            androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(R.string.symptom_exit_message)
                .setCancelable(false)
                .setPositiveButton(R.string.symptom_save_exit) { dialog, _ ->
                    dialog.dismiss()
                    viewModel.logEvent(SymptomRecordClickEvent(clickType = currentTabTitle, entrySource = getString(R.string.dortalor_symptom_click_type_save_exit)))
                    finish()
                }
                .setNegativeButton(R.string.symptom_exit_not_saved) { dialog, _ ->
                    viewModel.logEvent(SymptomRecordClickEvent(clickType = currentTabTitle, entrySource = getString(R.string.dortalor_symptom_click_type_exit_not_saved)))
                    dialog.dismiss()
                }
                .create()
                .show()
        } else {
            finish()
        }
    }

    private fun setupViews(binding: WCareSymptomBinding) {
        // A missing type falls through to the first tab, and a missing flag counts as no real
        // period day.
        val intentSymptomType = intent.getStringExtra("CLICK_SYMPTOM_TYPE")
        val realPeriodDay = intent.getBooleanExtra("REAL_PERIOD_DAY", false)

        setupTabs(binding, intentSymptomType, realPeriodDay)
        binding.progress.showAnimatedImage(
            R.raw.progress_side_flower_no_box,
            widthDp = 75,
            heightDp = 50
        )

        binding.imageViewBackButton.setOnDebouncedClickListener {
            viewModel.logEvent(SymptomRecordClickEvent(clickType = currentTabTitle, entrySource = getString(R.string.dortalor_symptom_click_type_back_arrow)))
            handleBackNavigation()
        }

        // Saving runs only while isRefreshing is true, the same condition that enables this
        // button.
        binding.textViewSaveButton.setOnDebouncedClickListener {
            if (viewModel.isRefreshing.value) {
                viewModel.saveSymptoms()
            }
        }
    }

    private fun setupTabs(binding: WCareSymptomBinding, intentSymptomType: String?, realPeriodDay: Boolean) {
        val adapter = PersonalWidgetAdapter(this)
        binding.viewPager.adapter = adapter
        // Swiping is turned off, so tapping a tab is the only way to change pages.
        this.binding?.viewPager?.isUserInputEnabled = false
        val tabTitles = arrayListOf(
            getString(R.string.symptom_period_title),
            getString(R.string.activity_symptom_condition),
            getString(R.string.symptom_love_day_title)
        )

        // Without a real period day the period tab is dropped, so the later tabs shift left.
        val indexSelectedTab = when (intentSymptomType) {
            // With realPeriodDay false and the condition type, the index is 0; after the removal
            // below, titles are condition and love day, so tab 0 is the condition page.
            SymptomType.PERIOD_RECORD.key -> 0
            SymptomType.CONDITION.key -> if (realPeriodDay) 1 else 0
            SymptomType.LOVE_DAY.key -> if (realPeriodDay) 2 else 1
            else -> 0
        }

        if (!realPeriodDay) {
            // The adapter and the titles must lose the same item before the mediator attaches;
            // otherwise the tab count and the labels would not match.
            adapter.removeItem(0)
            tabTitles.removeAt(0)
        }

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(tabTitles[position])
        }.attach()

        // Taken from the already shortened list, so the title matches the selected page.
        currentTabTitle = tabTitles[indexSelectedTab]
        this.binding?.viewPager?.setCurrentItem(indexSelectedTab, false)
        // Sets the bold style directly because the selection listener is added only further down,
        // after this first selection.
        binding.tabLayout.getTabAt(indexSelectedTab)?.setTabSelectedState(true)

        // Takes the first child of the TabLayout as the strip with one view per tab, then gives
        // the first tab a 15dp start margin, the others 10dp, and every tab a 10dp end margin.
        val tabStrip = binding.tabLayout.getChildAt(0) as ViewGroup
        for (i in 0 until tabStrip.childCount) {
            val tab = tabStrip.getChildAt(i)
            val layoutParams = tab.layoutParams as LinearLayout.LayoutParams
            layoutParams.apply {
                marginStart = if (i == 0) 15.dpToPx(context = this@DortaLorSymptomActivity)
                else 10.dpToPx(context = this@DortaLorSymptomActivity)
                marginEnd = 10.dpToPx(context = this@DortaLorSymptomActivity)
            }
            tab.layoutParams = layoutParams
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab yields the string "null" here.
                currentTabTitle = tab?.text.toString()
                tab?.setTabSelectedState(true)

                // Reads the pager's current item to find the fragment; a page that is not a
                // SymptomsFragment is skipped.
                val fragment = adapter.getFragmentAt(binding.viewPager.currentItem)
                (fragment as? SymptomsFragment)?.updateTooltips(false, false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.setTabSelectedState(false)
            }
        })
    }

    // Switches the tab's text between the bold and the regular appearance.
    @SuppressLint("PrivateResource")
    private fun TabLayout.Tab.setTabSelectedState(isSelected: Boolean) {
        // Finds every view under the tab whose text matches the tab's title and restyles only
        // those that are TextViews.
        val textViewList = ArrayList<View>()
        this.view.findViewsWithText(textViewList, this.text, View.FIND_VIEWS_WITH_TEXT)
        for (view in textViewList) {
            if (view is TextView) {
                androidx.core.widget.TextViewCompat.setTextAppearance(
                    view,
                    if (isSelected) R.style.Widget_Design_TabLayout_Tab_Bold
                    else R.style.Widget_Design_TabLayout_Tab_Regular
                )
            }
        }
    }

    private fun observeStates() {
        // repeatOnLifecycle stops the three collectors below STARTED and restarts them on return;
        // collectLatest cancels handling of a value once a newer one arrives.
        lifecycleScope.launchSafely {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely { viewModel.isSaving.collectLatest { updateVisibility(it) } }
                launchSafely { viewModel.isRefreshing.collectLatest { updateEnabled(it) } }
                launchSafely { viewModel.events.collectLatest { handleEvent(it) } }
            }
        }
    }

    private fun updateVisibility(loading: Boolean) {
        binding?.let {
            it.progress.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    private fun updateEnabled(enabled: Boolean) {
        binding?.let {
            it.textViewSaveButton.isEnabled = enabled
        }
    }

    private suspend fun handleEvent(event: UiState<*>) {
        when (event) {
            is UiState.Error -> {
                binding?.let {
                    // The error snackbar shows for 2000 ms, anchored to the save button so it
                    // appears above it.
                    SnackbarHelper(it.root, getString(R.string.common_error_message), 2000).setAnchorView(it.textViewSaveButton).show()
                }
            }

            is UiState.Success -> {
                // Logging comes first while the screen is still live, then the optional widget
                // refresh, then the result and finish.
                saveSymptomRecord(event)
                if (AppUtils.instance.hasAppWidget(
                        this,
                        DortaLorPersonalWidgetReceiver::class.java
                    )
                ) {
                    viewModel.fetchPersonalWidgetData()
                }
                // putExtra writes the updated record into the launch intent itself, and the result
                // is a copy of that intent.
                val resultIntent =
                    Intent(intent.putExtra("SYMPTOM_INFO", viewModel.response))
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }

            else -> {}
        }
    }

    /**
     * The entry source falls back to an empty string; the Success value is cast to SymptomInfo, so
     * any other payload makes the cast throw.
     */
    private fun saveSymptomRecord(event: UiState.Success<*>) {
        val sourceWhere = intent.getStringExtra("DORTALOR_SYMPTOM_ENTRY_SOURCE") ?: ""
        viewModel.lastUpdated?.let {
            viewModel.logEvent(
                SymptomRecordEvent(
                    date = it,
                    symptomInfo = event.value as SymptomInfo,
                    entrySource = sourceWhere
                )
            )
        }
    }
}
