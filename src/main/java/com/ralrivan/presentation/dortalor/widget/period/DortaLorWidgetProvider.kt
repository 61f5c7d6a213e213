/*
 * Keeps a home-screen widget showing a day count worked out from a list of dates held by the
 * repository. System widget callbacks, a midnight alarm and custom action broadcasts all lead into
 * refreshAllWidgets. That method reads the stored widget id and theme pairs and redraws each
 * widget through updateWidgetWithTheme. updateWidgetWithTheme picks an active or inactive layout
 * by whether any dates exist, and setPeriodText fills in the text for the active one. The midnight
 * alarm is re-armed each time it fires and is cancelled in onDisabled, and each async step runs in
 * its own scope that is cancelled once its job completes.
 */
package com.ralrivan.presentation.dortalor.widget.period

import app.logging.AppLogger

import analytics.store.ReportingApi

import app.analytics.dortalor.WidgetDeleteEvent
import app.analytics.dortalor.WidgetEventBase
import app.analytics.dortalor.WidgetInstallEvent
import app.deeplink.ScreenType
import app.deeplink.UrlParam
import app.url.ServerUrls
import app.util2.launchSafely
import app.widget.viewmodel.BaseWidgetProvider
import app.widget.viewmodel.PendingRequestCode

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews

import com.ralrivan.R
import com.ralrivan.data.repository.HomeRepository
import com.ralrivan.domain.model.dortalor.WidgetTheme
import com.ralrivan.presentation.home.MainActivity
import com.ralrivan.presentation.dortalor.widget.personalmode.DortaLorPersonalWidgetReceiver

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Calendar

class DortaLorWidgetProvider : BaseWidgetProvider() {

    /**
     * Supplies the date list, the count passed to setPeriodText, and the stored widget id and
     * theme pairs used for redraws and deletions.
     */
    @Inject
    lateinit var dortaLorPeriodRepository: HomeRepository

    @Inject
    lateinit var loggingRepository: ReportingApi

    companion object {
        /**
         * The action constants are matched in onReceive and also set on the intents built below,
         * so renaming one here changes both the sender and the receiver side.
         */
        private const val DAY_CHANGE_ALARM = "DAY_CHANGE_ALARM"
        private const val UPDATE_PERIOD_INFO = "UPDATE_PERIOD_INFO"
        private const val CONFIGURE_WIDGET = "CONFIGURE_WIDGET"
        private const val CLEAR_PERIOD_INFO = "CLEAR_PERIOD_INFO"
        private const val CLICK_WIDGET = "CLICK_WIDGET"
        private const val CLICK_WIDGET_SETTING = "CLICK_WIDGET_SETTING"
        private const val WIDGET_ID = "WIDGET_ID"
        private const val WIDGET_THEME_TYPE = "WIDGET_THEME_TYPE"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        AppLogger.log("WidgetProvider", "onReceive(), action = ${intent?.action}")

        // A null context or an action not listed below is ignored after the logging.
        context?.let {
            when (intent?.action) {
                // The alarm is a one-shot, so it is scheduled again after each refresh to keep one
                // alarm pending for the next midnight.
                DAY_CHANGE_ALARM -> {
                    refreshAllWidgets(context)
                    scheduleDayChangeAlarm(context)
                }

                UPDATE_PERIOD_INFO -> {
                    refreshAllWidgets(context)
                }
                CONFIGURE_WIDGET -> {
                    // A missing id falls back to 0. The theme uses the typed overload on API 33
                    // and up and a safe cast below that, and an absent or wrong-typed value
                    // becomes SYSTEM.
                    val appWidgetId: Int = intent!!.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                    val theme: WidgetTheme = (if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getSerializableExtra(WIDGET_THEME_TYPE, WidgetTheme::class.java)
                    } else {
                        intent.getSerializableExtra(WIDGET_THEME_TYPE) as? WidgetTheme
                    }) ?: WidgetTheme.SYSTEM
                    // Arms the midnight alarm, then draws only the widget being configured.
                    scheduleDayChangeAlarm(context)
                    updateWidgetWithTheme(context, appWidgetId, theme)
                }
                CLEAR_PERIOD_INFO -> {
                    // The refresh starts only after loadMenus returns, so the redraw reads the
                    // data left after that call.
                    CoroutineScope(Dispatchers.IO).launchSafely() {
                        dortaLorPeriodRepository.loadMenus()
                        refreshAllWidgets(context)
                    }
                }
            }
        }
    }

    private fun refreshAllWidgets(context: Context) {
        // A fresh scope on each call, cancelled in invokeOnCompletion once the collection ends or
        // fails.
        val refreshScope = CoroutineScope(Dispatchers.Main)

        refreshScope.launchSafely() {
                // collectLatest drops an unfinished pass when a newer emission arrives. Each pair
                // redraws its widget with its stored theme.
                dortaLorPeriodRepository.refreshHome().collectLatest { appWidgetIds ->
                    appWidgetIds.forEach { (appWidgetId, theme) ->
                        updateWidgetWithTheme(context, appWidgetId, theme)
                    }
                }
            }.invokeOnCompletion {
                refreshScope.cancel()
            }
    }

    private fun updateWidgetWithTheme(context: Context, appWidgetId: Int, theme: WidgetTheme) {
        val updateScope = CoroutineScope(Dispatchers.Main)

        updateScope.launchSafely() {
            // An empty date list selects the inactive layout, and then neither loadEvents nor
            // setPeriodText runs.
            val notices: ArrayList<LocalDate> = dortaLorPeriodRepository.loadNotices()

            val views: RemoteViews
            if (notices.isEmpty()) {
                views = buildInactiveLayoutView(context, appWidgetId, theme)
            } else {
                views = buildActiveLayoutView(context, appWidgetId, theme)
                val days: Int = dortaLorPeriodRepository.loadEvents()
                setPeriodText(context, views, notices, days)
            }
            // Pushes the finished views for this one id only, after the suspend loads above have
            // returned.
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
        }.invokeOnCompletion {
            updateScope.cancel()
        }
    }

    private fun scheduleDayChangeAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Today at 00:00:00 in the default time zone. At 13:20, for example, this moment is
        // already past, so the check below moves it to tomorrow at 00:00.
        val midnight: Calendar =  Calendar.getInstance().apply {
                timeInMillis = System.currentTimeMillis()
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
            }
        val now: Calendar = Calendar.getInstance()

        if (now.time == midnight.time || midnight.before(now)) {
            midnight.add(Calendar.DATE, 1)
        }

        // Below API 31 no runtime check is made. From 31 on, both alarms are skipped when exact
        // alarms are not allowed, and the widget then refreshes only on other broadcasts.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S 
            || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP, 
                    midnight.timeInMillis, 
                    createDayChangeIntent(context)
                )

            // Uses the same request code as the alarm above but targets a different receiver
            // class, so the two PendingIntents stay separate and neither replaces the other.
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                midnight.timeInMillis,
                createPersonalDayChangeIntent(context)
            )
        }
    }

    /**
     * Reads notices as ascending, taking first as the earliest date and last as the latest. months
     * receives the value returned by loadEvents.
     */
    private fun setPeriodText(context: Context, views: RemoteViews, notices: ArrayList<LocalDate>, months: Int) {
        // All scheduled dates are in the past: show the default text.
        if (LocalDate.now().isAfter(notices.last())) {
            views.setTextViewText(R.id.widget_text_period, context.getString(R.string.dortalor_widget_period_default))
            return
        }

        val firstNotice: LocalDate = notices.first()
        val periodText: String = with(context) {

            when {
                // Example: today the 1st and an earliest date of the 5th gives a countdown of 4.
                LocalDate.now().isBefore(firstNotice) -> getString(R.string.dortalor_widget_period_d_day, LocalDate.now().until(firstNotice, ChronoUnit.DAYS))
                LocalDate.now().isAfter(firstNotice) -> {
                    // Because of the early return, today is not after the last date here, so a
                    // next date on or after today always exists. previousLastDay is the latest
                    // date already passed.
                    val previousLastDay: LocalDate = notices.last { LocalDate.now().isAfter(it) }
                    val scheduledDate: LocalDate = notices.first { LocalDate.now().isEqual(it) || LocalDate.now().isBefore(it) }

                    when {
                        // A date that falls on today shows the default text. The outer else covers
                        // the same case for the first date.
                        scheduledDate == LocalDate.now() -> getString(R.string.dortalor_widget_period_default)

                        // Worked case: today the 10th, with dates on the 5th and 20th. With months
                        // 30 the 10-day gap is not above 18, so the countdown shows 10. With
                        // months 20 the gap is above 7, so the text shows 5 days since the 5th. A
                        // months value outside 15 to 60 always gets the countdown.
                        25 <= months && months < 61 && LocalDate.now().until(scheduledDate, ChronoUnit.DAYS) > 18
                                || 15 <= months && months < 25 && LocalDate.now().until(scheduledDate, ChronoUnit.DAYS) > 7  ->

                            getString(R.string.dortalor_widget_period_elapsed, previousLastDay.until(LocalDate.now(), ChronoUnit.DAYS))

                        else ->
                            getString(R.string.dortalor_widget_period_d_day, LocalDate.now().until(scheduledDate, ChronoUnit.DAYS))
                    }
                }
                else -> getString(R.string.dortalor_widget_period_default)
            }
        }

        views.setTextViewText(R.id.widget_text_period, periodText)

        // The computed text goes to fetchItem on IO in the background, and the widget update does
        // not wait for it.
        val saveScope = CoroutineScope(Dispatchers.IO)

        saveScope.launchSafely() {
            dortaLorPeriodRepository.fetchItem(periodText)
        }.invokeOnCompletion {
            saveScope.cancel()
        }
    }

    private fun buildActiveLayoutView(context: Context, appWidgetId: Int, theme: WidgetTheme): RemoteViews {
        // The when is used as a value, so it must cover every theme. A new theme therefore needs a
        // layout in both the active and inactive builders.
        return RemoteViews(context.packageName, when (theme) {
            WidgetTheme.LIGHT -> R.layout.dortalor_widget_active_light
            WidgetTheme.DARK ->  R.layout.dortalor_widget_active_dark
            WidgetTheme.SYSTEM -> R.layout.dortalor_widget_active_system
        }).apply {
            setOnClickPendingIntent(R.id.container_widget, createMainPendingIntent(context, true))
            setOnClickPendingIntent(R.id.iv_setting, createSettingPendingIntent(context, appWidgetId, theme))
        }
    }

    private fun buildInactiveLayoutView(context: Context, appWidgetId: Int, theme: WidgetTheme): RemoteViews {
        return RemoteViews(context.packageName, when (theme) {
            WidgetTheme.LIGHT -> R.layout.dortalor_widget_inactive_light
            WidgetTheme.DARK -> R.layout.dortalor_widget_inactive_dark
            WidgetTheme.SYSTEM -> R.layout.dortalor_widget_inactive_system
        }).apply {
            setOnClickPendingIntent(R.id.container_widget_inactive, createMainPendingIntent(context, false))
            setOnClickPendingIntent(R.id.iv_setting_inactive, createSettingPendingIntent(context, appWidgetId, theme))
        }
    }

    private fun createMainPendingIntent(context: Context, isActive: Boolean): PendingIntent {
        val intent: Intent = Intent(context, MainActivity::class.java).apply {
            action = CLICK_WIDGET
            data = Uri.parse(buildWidgetUri())
            putExtra("IS_ACTIVE_WIDGET", isActive)
        }

        // Every widget uses the same request code here, and FLAG_UPDATE_CURRENT rewrites the
        // extras. The IS_ACTIVE_WIDGET value delivered on tap is therefore the one from the most
        // recently built layout.
        return PendingIntent.getActivity(context, PendingRequestCode.CLICK.code, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createDayChangeIntent(context: Context): PendingIntent {
        val intent: Intent = Intent(context, DortaLorWidgetProvider::class.java).apply {
                action = DAY_CHANGE_ALARM
            }

        return PendingIntent.getBroadcast(context, PendingRequestCode.ALARM.code, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createPersonalDayChangeIntent(context: Context): PendingIntent {
        val intent: Intent = Intent(context, DortaLorPersonalWidgetReceiver::class.java).apply {
            action = DAY_CHANGE_ALARM
        }

        return PendingIntent.getBroadcast(context, PendingRequestCode.ALARM.code, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createSettingPendingIntent(
        context: Context,
        appWidgetId: Int,
        theme: WidgetTheme,
    ): PendingIntent {
        val intent: Intent = Intent(context, DortaLorWidgetSettingActivity::class.java).apply {
                action = CLICK_WIDGET_SETTING
                putExtra(WIDGET_ID, appWidgetId)
                putExtra(WIDGET_THEME_TYPE, theme)
            }

        // The widget id is the request code, so each widget keeps its own settings intent with its
        // own id and theme extras.
        return PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Builds a deep link with the olivescreen scheme whose url parameter is the server page with a
     * page tag appended, and whose type is home.
     */
    private fun buildWidgetUri(): String =
        Uri.Builder()
            .scheme("olivescreen")
            .authority(ScreenType.DORTALOR.path)
            .appendQueryParameter(UrlParam.URL.value, ServerUrls.dortalorUrl() + "?t_page=dortalor_\uc704\uc82f")
            .appendQueryParameter(UrlParam.TYPE.value, "home")
            .toString()

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        context?.let {
            // Each system update re-arms the alarm and redraws every stored widget, not only the
            // ids passed in.
            scheduleDayChangeAlarm(it)
            refreshAllWidgets(it)
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        sendLogRequest(WidgetInstallEvent())
    }

    /**
     * When the last instance goes, both alarms are cancelled by rebuilding matching
     * PendingIntents. loadHomeData then runs on IO, and the delete event is logged once that job
     * finishes, whether it succeeded or not.
     */
    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        context?.let {
            val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            alarmManager.cancel(createDayChangeIntent(it))
            alarmManager.cancel(createPersonalDayChangeIntent(it))
        }

        val clearScope = CoroutineScope(Dispatchers.IO)

        clearScope.launchSafely() {
            dortaLorPeriodRepository.loadHomeData()
        }.invokeOnCompletion {
            clearScope.cancel()
            sendLogRequest(WidgetDeleteEvent())
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        val requestScope = CoroutineScope(Dispatchers.IO)
        
        requestScope.launchSafely() {
            // Removes the deleted ids from a copy of the stored id and theme map and saves the
            // rest with submitForm, so later refreshes no longer redraw them.
            dortaLorPeriodRepository.refreshHome().collectLatest {
                val copiedMap = it.toMutableMap()

                appWidgetIds?.forEach { appWidgetId ->
                    copiedMap.remove(appWidgetId)
                }

                dortaLorPeriodRepository.submitForm(copiedMap)
            }
        }.invokeOnCompletion {
            requestScope.cancel()
        }
    }

    /**
     * Sends one analytics event, with a missing url turned into an empty string. The scope is
     * cancelled on the first emission, which ends the collection.
     */
    private fun sendLogRequest(logEvent: WidgetEventBase) {
        val logScope = CoroutineScope(Dispatchers.IO)
        
        logScope.launchSafely() {
                loggingRepository
                    .fetchWithParams(logEvent.eventName, logEvent.params, logEvent.url ?: "", logEvent.logChannel)
                    .collectLatest {
                        logScope.cancel()
                    }
            }
    }
}
