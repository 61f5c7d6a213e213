/*
 * Configuration screen for a home screen widget's theme: the user picks system, light or dark,
 * sees a preview and saves. onCreate reads the widget id from the launching intent, and also the
 * current theme when the screen is opened by a widget click. It then wires the option rows through
 * applyTheme, which both records the choice in widgetTheme and restyles the rows and preview. Save
 * passes widgetId and widgetTheme to the view model, and observeSaveResult reacts to each
 * themeFlow emission. On Android 12 and later, a non-cancelable bottom sheet appears while exact
 * alarms are not allowed, and onResume closes it once they are.
 */
package com.ralrivan.presentation.dortalor.widget.period

import android.app.Activity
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
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.ralrivan.domain.model.dortalor.WidgetTheme
import com.ralrivan.presentation.live.PipActivity
import com.ralrivan.presentation.dortalor.widget.period.WidgetSettingBinding
import kotlinx.coroutines.flow.collectLatest
import app.util2.applyInsetPadding
import app.util2.createWindowInsetsController
import app.util2.launchSafely
import app.widget.viewmodel.WidgetThemeViewModel

/**
 * 위젯 테마 진입 설정 액티비티
 */
class DortaLorWidgetSettingActivity : DortaLorWidgetSettingBase() {

    /**
     * Created in onCreate and shown only by showExactAlarmDialog. onResume dismisses it when it is
     * visible and the permission has since been granted.
     */
    private var bottomSheet: WidgetSettingBottomSheet? = null
    /**
     * Stays INVALID_APPWIDGET_ID when the configure intent lacks EXTRA_APPWIDGET_ID; the
     * widget-click path falls back to 0 instead.
     */
    private var widgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * The current selection. It is written by applyTheme and by the widget-click entry in
     * onCreate, and read when saving and when building the broadcast.
     */
    private var widgetTheme: WidgetTheme = WidgetTheme.SYSTEM
    private val viewModel: WidgetThemeViewModel by viewModels()
    private lateinit var binding: WidgetSettingBinding

    private fun showExactAlarmDialog() {
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // canScheduleExactAlarms exists only from API 31 (S), so older versions never show the
        // sheet. Making it non-cancelable leaves only the sheet's own buttons to close it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            bottomSheet?.setCancelable(false)
            bottomSheet?.show(supportFragmentManager, "")

        }
    }

    /**
     * Applies the theme already read in onCreate before any listener is set, so the rows and
     * preview match the widget's theme when the screen opens.
     */
    private fun setupListeners(binding: WidgetSettingBinding) {
        // 초기 테마
        applyTheme(binding, widgetTheme)

        // Back closes the screen the same way the close button does, without saving and without
        // setting a result.
        onBackPressedDispatcher.addCallback {
            finish()
        }

        binding.closeButton.setOnClickListener {
            finish()
        }

        // Saving does not finish the activity here; closing happens only in observeSaveResult.
        binding.saveButton.setOnClickListener {
            viewModel.saveWidgetTheme(widgetId, widgetTheme)
        }

        binding.systemModeLayout.setOnClickListener {
            applyTheme(binding, WidgetTheme.SYSTEM)
        }
        binding.lightModeLayout.setOnClickListener {
            applyTheme(binding, WidgetTheme.LIGHT)
        }
        binding.darkModeLayout.setOnClickListener {
            applyTheme(binding, WidgetTheme.DARK)
        }
    }

    /**
     * Collection runs in lifecycleScope, which is cancelled when the activity is destroyed.
     * collectLatest cancels an unfinished block when a newer value arrives.
     */
    private fun observeSaveResult() {
        lifecycleScope.launchSafely {
            // Each emission broadcasts CONFIGURE_WIDGET to DortaLorWidgetProvider with the current
            // widgetId and widgetTheme, then returns RESULT_OK with the id and closes.
            viewModel.themeFlow.collectLatest {
                val intent = Intent().apply {
                    // The explicit component means only DortaLorWidgetProvider in this app
                    // receives the broadcast.
                    component = ComponentName(this@DortaLorWidgetSettingActivity, DortaLorWidgetProvider::class.java)
                    action = "CONFIGURE_WIDGET"
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                    // The enum is sent as a Serializable extra; the widget-click entry in onCreate
                    // reads the same key back with getSerializableExtra.
                    putExtra("WIDGET_THEME_TYPE", widgetTheme)
                }
                sendBroadcast(intent)
                // RESULT_OK carrying EXTRA_APPWIDGET_ID is the result the app widget host expects
                // from a configuration activity.
                setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
                finish()
            }
        }
    }

    /**
     * The single place where the selection changes. It updates widgetTheme first, so save and
     * broadcast see the new value. Then it marks exactly one of the three radios and labels as
     * selected and redraws the preview.
     */
    private fun applyTheme(binding: WidgetSettingBinding, theme: WidgetTheme) {
        widgetTheme = theme

        val isSystem = theme == WidgetTheme.SYSTEM
        val isLight = theme == WidgetTheme.LIGHT
        val isDark = theme == WidgetTheme.DARK

        // 선택 상태 설정
        binding.systemModeRadio.isSelected = isSystem
        binding.lightModeRadio.isSelected = isLight
        binding.darkModeRadio.isSelected = isDark

        // 선택된 항목은 강조 색상과 굵은 글꼴
        fun TextView.style(selected: Boolean) {
            // Colour and weight are chosen per label from its selected flag. Typeface.create keeps
            // the current family and changes only the style.
            setTextColor(getColor(if (selected) 2131034172 else 2131034311))
            typeface = Typeface.create(typeface, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }

        binding.systemModeText.style(isSystem)
        binding.lightModeText.style(isLight)
        binding.darkModeText.style(isDark)

        // Preview UI
        val isNight = resources.configuration.uiMode and
                // Infix and binds tighter than ==, so uiMode is masked first and the result is
                // then compared with UI_MODE_NIGHT_YES.
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

        // The preview is dark for DARK, and for SYSTEM only when the device is in night mode. For
        // example, SYSTEM in night mode gives dark, while LIGHT always gives light.
        val applyDark = (theme == WidgetTheme.SYSTEM && isNight) || isDark

        binding.previewLayout.setBackgroundColor(
            getColor(if (applyDark) 2131034166 else 2131034312)
        )

        binding.previewImage.setImageResource(
            if (applyDark) 2131165672 else 2131165673
        )
    }

    /**
     * Order matters here. The bottom sheet must exist before showExactAlarmDialog, and widgetId
     * and widgetTheme must come from the intent before setupListeners applies the initial theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        createWindowInsetsController(window)
        binding = WidgetSettingBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            applyInsetPadding(it.root)
            bottomSheet = WidgetSettingBottomSheet.create()
        }

        val action = intent?.action

        // There are two entry paths: a widget click with this custom action, carrying WIDGET_ID
        // and the current theme, or any other launch that uses EXTRA_APPWIDGET_ID.
        if (action == "CLICK_WIDGET_SETTING") {
            // 위젯 클릭으로 진입
            widgetId = intent?.getIntExtra("WIDGET_ID", 0) ?: 0
            // Uses the typed getSerializableExtra on API 33 and later, and the deprecated untyped
            // call with a safe cast before that. A missing or wrong-type extra gives null, which
            // falls back to SYSTEM.
            val theme = intent?.let { int ->
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    int.getSerializableExtra("WIDGET_THEME_TYPE", WidgetTheme::class.java)
                else
                    @Suppress("DEPRECATION")
                    int.getSerializableExtra("WIDGET_THEME_TYPE") as? WidgetTheme
            }
            widgetTheme = theme ?: WidgetTheme.SYSTEM
            PipActivity.onWidgetSettingClicked()
        } else {
            // 그 외 진입 (appWidgetId extra 사용)
            widgetId = intent?.extras?.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
            PipActivity.onWidgetConfigureOpened()
        }

        setupListeners(binding)
        showExactAlarmDialog()
        observeSaveResult()
    }

    /**
     * Runs on each return to the screen, including after the user comes back from the exact-alarm
     * settings page.
     */
    override fun onResume() {
        super.onResume()
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // A sheet that is still visible closes only if the permission is now granted; otherwise it
        // stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && alarmManager.canScheduleExactAlarms()) {
            bottomSheet?.takeIf { it.isVisible }?.dismiss()
        }
    }
}
