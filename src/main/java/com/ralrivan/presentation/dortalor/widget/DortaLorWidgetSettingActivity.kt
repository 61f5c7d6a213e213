/*
 * Lets the user pick a system, light or dark theme for a home-screen widget and applies it when
 * confirmed. onCreate reads the widget id and starting theme from the launching intent, wires the
 * listeners, checks the exact-alarm permission and starts observing the view model. Tapping a
 * theme only updates widgetTheme and the on-screen preview through applyTheme. Confirm hands the
 * choice to the view model, and each emission of settingWidgetState broadcasts CONFIGURE_WIDGET to
 * DortaLorWidgetProvider, returns RESULT_OK and finishes. onResume closes the blocking permission
 * dialog once exact alarms are allowed.
 */
package com.ralrivan.presentation.dortalor.widget

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ralrivan.R
import com.ralrivan.domain.model.dortalor.WidgetTheme
import com.ralrivan.presentation.live.PipActivity
import coroutine.launchCoroutine
import dagger.hilt.android.AndroidEntryPoint
import databinding.WCareWidgetSettingBinding
import kotlinx.coroutines.flow.collectLatest
import dortalor.SimpleDialogFragment
import dortalor.DortaLorWidgetViewModel

@AndroidEntryPoint
class DortaLorWidgetSettingActivity : AppCompatActivity() {
  private val viewModel: DortaLorWidgetViewModel by viewModels()

  private lateinit var binding: WCareWidgetSettingBinding

  private var widgetId = 0

  private val exactAlarmDialog = SimpleDialogFragment()

  /**
   * Pending theme choice: applyTheme is its only writer after onCreate, and both the confirm call
   * and the broadcast read it.
   */
  private var widgetTheme = WidgetTheme.SYSTEM

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = WCareWidgetSettingBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // There are two launch paths: the widget's own settings action carries WIDGET_ID and a theme
    // extra, while any other launch is the standard configure flow, whose id falls back to
    // INVALID_APPWIDGET_ID.
    if (intent?.action == "CLICK_WIDGET_SETTING") {
        widgetId = intent?.getIntExtra("WIDGET_ID", 0) ?: 0
        widgetTheme = intent?.let {
          when {
            // From API 33 the typed lookup is used, and older versions use a safe cast. A missing
            // or wrong-typed extra becomes null and then SYSTEM.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
              it.getSerializableExtra("WIDGET_THEME_TYPE", WidgetTheme::class.java)
            }
            else -> it.getSerializableExtra("WIDGET_THEME_TYPE") as? WidgetTheme
          } ?: WidgetTheme.SYSTEM
        } ?: WidgetTheme.SYSTEM

        PipActivity.setInPiPSize()
    } else {
        widgetId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
          ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        PipActivity.setFullSize()
    }

    // This must run after widgetTheme is read, because bindListeners starts with
    // applyTheme(widgetTheme) to show the initial selection.
    binding.bindListeners()

    checkExactAlarmPermission()

    observeWidgetState()
  }

  private fun checkExactAlarmPermission() {
    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

    // canScheduleExactAlarms exists only from API 31, so older devices never see the dialog. It is
    // non-cancelable, so back or outside taps cannot close it; only onResume does.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
      exactAlarmDialog.apply { isCancelable = false }.show(supportFragmentManager, "")
    }
  }

  private fun WCareWidgetSettingBinding.bindListeners() {
    applyTheme(widgetTheme)

    // Back and close finish without calling setResult, so the caller gets the default
    // RESULT_CANCELED.
    onBackPressedDispatcher.addCallback {
      finish()
    }

    close.setOnClickListener {
      finish()
    }

    // Confirm does not finish the screen; finishing happens only when settingWidgetState emits.
    confirm.setOnClickListener {
      viewModel.setWidgetTheme(widgetId, widgetTheme)
    }

    themeSystem.setOnClickListener {
      applyTheme(WidgetTheme.SYSTEM)
    }

    themeLight.setOnClickListener {
      applyTheme(WidgetTheme.LIGHT)
    }

    themeDark.setOnClickListener {
      applyTheme(WidgetTheme.DARK)
    }
  }

  private fun observeWidgetState() {
    lifecycleScope.launchCoroutine {
      // Each emission sends the current widgetTheme to DortaLorWidgetProvider. It then returns
      // RESULT_OK with the widget id and closes.
      viewModel.settingWidgetState.collectLatest {
        val updateIntent = Intent().apply {
          component = ComponentName(
            this@DortaLorWidgetSettingActivity,
            DortaLorWidgetProvider::class.java
          )

          action = "CONFIGURE_WIDGET"
          putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
          putExtra("WIDGET_THEME_TYPE", widgetTheme)
        }

        sendBroadcast(updateIntent)

        // The result echoes the widget id, as the app-widget configuration flow expects from a
        // configure activity.
        val resultValue = Intent().apply {
          putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            widgetId
          )
        }

        setResult(RESULT_OK, resultValue)
        finish()
      }
    }
  }

  override fun onResume() {
    super.onResume()

    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

    // Close the permission dialog once exact alarms are allowed
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && alarmManager.canScheduleExactAlarms()) {
      // The isVisible check skips the dismiss when the dialog was never shown or is already gone.
      if (exactAlarmDialog.isVisible) exactAlarmDialog.dismiss()
    }
  }

  /**
   * Sets exactly one of the three options as selected and styled. The background and preview
   * follow the effective theme: SYSTEM on a night-mode device gives color_333333 and the dark
   * preview, while LIGHT on the same device gives gray15 and the light preview.
   */
  private fun WCareWidgetSettingBinding.applyTheme(theme: WidgetTheme) {
    widgetTheme = theme

    val isSystemTheme = theme == WidgetTheme.SYSTEM
    val isLightTheme = theme == WidgetTheme.LIGHT
    val isDarkTheme = theme == WidgetTheme.DARK

    themeSystemCheck.isSelected = isSystemTheme
    systemModeText.setupThemeTextStyle(isSystemTheme)

    themeLightCheck.isSelected = isLightTheme
    lightModeText.setupThemeTextStyle(isLightTheme)

    themeDarkCheck.isSelected = isDarkTheme
    darkModeText.setupThemeTextStyle(isDarkTheme)

    // The night bits of uiMode are masked out and compared with UI_MODE_NIGHT_YES. They matter
    // only when SYSTEM is chosen.
    val isDarkMode = resources.configuration.uiMode and
      Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    themeContainer.setBackgroundColor(
      if (isSystemTheme && isDarkMode || isDarkTheme) {
        getColor(R.color.color_333333)
      } else {
        getColor(R.color.gray15)
      }
    )

    previewWidget.setImageResource(
      if (isSystemTheme && isDarkMode || isDarkTheme) {
        R.drawable.dortalor_widget_preview_dark
      } else {
        R.drawable.dortalor_widget_preview_light
      }
    )
  }

  private fun TextView.setupThemeTextStyle(isChecked: Boolean) {
    setTextColor(
      if (isChecked) getColor(R.color.color_aa37ec) else getColor(R.color.gray100)
    )

    // Derives the bold or normal style from the view's current typeface, so the font family is
    // kept.
    val typeface = Typeface.create(
      this@setupThemeTextStyle.typeface,
      if (isChecked) Typeface.BOLD else Typeface.NORMAL
    )

    this@setupThemeTextStyle.typeface = typeface
  }
}
