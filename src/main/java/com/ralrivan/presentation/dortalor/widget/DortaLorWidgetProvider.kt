/*
 * Drives a widget that shows either a countdown or a count of elapsed days around expected dates
 * read from an injected period repository, using one of three themed layouts per widget. System
 * widget broadcasts, a custom configure action, a midnight alarm and update or clear actions all
 * lead to refreshPeriodWidgets or refreshWidget. These pick an active or inactive layout, fill in
 * its texts and push the result through AppWidgetManager. The repository holds the shared state: a
 * map from widget ID to theme, the expected dates, the cycle value and the last shown day text.
 * Each async step makes its own CoroutineScope and cancels it when its job completes.
 */
package com.ralrivan.presentation.dortalor.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews

import com.ralrivan.R
import com.ralrivan.domain.model.dortalor.WidgetTheme
import com.ralrivan.presentation.home.MainActivity

import config.ServerConfig

import coroutine.launchJob

import dagger.hilt.android.AndroidEntryPoint

import deeplink.DeepLinkHost
import deeplink.UrlParam

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.ArrayList
import java.util.Calendar

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest

import logevent.LogEntry
import logevent.WidgetAddLog
import logevent.WidgetRemoveLog

import app.logging.AppLogger

import analytics.store.ReportingApi

import period.WCarePeriodRepository

import widget.WidgetRequestCode

@AndroidEntryPoint
class DortaLorWidgetProvider : AppWidgetProvider() {
    /**
     * Supplies the expected dates, the cycle value, the per-widget theme map and storage for the
     * day text. Injected by Hilt; every callback that reads it runs during or after
     * super.onReceive.
     */
    @Inject
    lateinit var dortaLorPeriodRepository: WCarePeriodRepository

    /**
     * Receives the widget add and remove events sent through sendLogEntry.
     */
    @Inject
    lateinit var loggingRepository: ReportingApi

    /**
     * Rebuilds one widget from scratch. The repository calls run inside the launched job, and the
     * finished RemoteViews replace whatever the widget showed before.
     */
    private fun refreshWidget(context: Context, appWidgetId: Int, widgetTheme: WidgetTheme) {
        // A fresh main-thread scope per call, cancelled in invokeOnCompletion so it ends with this
        // single update.
        val coroutineScope = CoroutineScope(Dispatchers.Main)

        launchJob(coroutineScope) {
            val datePeriodList: ArrayList<LocalDate> = dortaLorPeriodRepository.getExpectedPeriods()

            // An empty date list selects the inactive layout, which has no date texts to fill.
            // Otherwise the active layout is filled by bindPeriodViews using the repository's
            // cycle value.
            val views = if (datePeriodList.isEmpty()) {
                buildInactiveViews(context, appWidgetId, widgetTheme)
            } else {
                // 다음 주기가 존재할 경우 - 유지
                val views = buildActiveViews(context, appWidgetId, widgetTheme)
                val widgetSize: Int = dortaLorPeriodRepository.getPeriodCycle()
                bindPeriodViews(context, views, datePeriodList, widgetSize)
                views
            }

            // updateAppWidget replaces the whole view set for this ID, so the click targets and
            // texts must already be set on views.
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
        }.invokeOnCompletion {
            coroutineScope.cancel()
        }
    }


    /** 위젯 UI
     *  Provider 에서만 호출하도록 함
     */
    // 다음 주기 정보가 있는 경우
    private fun buildActiveViews(
        context: Context,
        appWidgetId: Int,
        widgetTheme: WidgetTheme
    ): RemoteViews {
        // Each theme maps to its own layout. The when has no else branch, so adding a theme value
        // does not compile until a layout is chosen here.
        val layoutResId = when (widgetTheme) {
            WidgetTheme.SYSTEM -> R.layout.widget_dortalor
            WidgetTheme.LIGHT -> R.layout.widget_dortalor_light
            WidgetTheme.DARK -> R.layout.widget_dortalor_dark
        }

        val views = RemoteViews(context.packageName, layoutResId).also { views ->
            // 위젯 영역 클릭 시 DORTALOR 화면으로 이동
            views.setOnClickPendingIntent(
                R.id.dortaLorWidget, createClickPendingIntent(context, true)
            )
            // 위젯 설정 화면으로 이동
            views.setOnClickPendingIntent(
                R.id.dortaLorWidgetSetting, createSettingPendingIntent(context, appWidgetId, widgetTheme)
            )
        }
        return views
    }

    // 다음 주기 정보가 없는 경우
    private fun buildInactiveViews(
        context: Context,
        appWidgetId: Int,
        widgetTheme: WidgetTheme
    ): RemoteViews {
        // Same theme mapping as buildActiveViews, but with the inactive layouts. Their view IDs
        // differ, so the clicks are bound to the Inactive IDs and pass false as the active flag.
        val layoutResId = when (widgetTheme) {
            WidgetTheme.SYSTEM -> R.layout.widget_inactive_dortalor
            WidgetTheme.LIGHT -> R.layout.widget_inactive_dortalor_light
            WidgetTheme.DARK -> R.layout.widget_inactive_dortalor_dark
        }
        val views = RemoteViews(context.packageName, layoutResId)
            // 위젯 영역 클릭 시 DORTALOR 홈 화면으로 이동
            .also { views ->
                views.setOnClickPendingIntent(
                    R.id.dortaLorWidgetInactive, createClickPendingIntent(context, false)
                )
                // 위젯 설정 화면으로 이동
                views.setOnClickPendingIntent(
                    R.id.dortaLorWidgetInactiveSetting, createSettingPendingIntent(context, appWidgetId, widgetTheme)
                )
            }
        return views
    }

    /**
     * Sets the day text and date text on views from the date list. first() is read as the nearest
     * date and last() as the furthest.
     */
    private fun bindPeriodViews(
        context: Context,
        views: RemoteViews,
        datePeriodList: ArrayList<LocalDate>,
        widgetSize: Int
    ) {
        // If even the furthest date is past, no text is set here and every stored widget is
        // redrawn instead. Past this check, today is on or before the last date, so the first{}
        // search below always finds a match.
        if (LocalDate.now() > datePeriodList.last()) { // 마지막 기대 주기가 오늘 이전일 때, 위젯 업데이트 진행
            refreshPeriodWidgets(context)
            return
        }
        // Defaults: the day text is the "today" string and the date text shows the first date.
        // Both stay as they are when today equals the first date.
        val periodLatest = datePeriodList.first()
        var expectedPeriodLeftDays =
            context.getString(
                R.string.dortalor_widget_expected_period_day,
                periodLatest.monthValue,
                periodLatest.dayOfMonth
            )
        var dDay = context.getString(R.string.today)
        when {
            // 가장 가까운 예상 주기가 오늘 이후
            LocalDate.now() < periodLatest -> {
                // Countdown example: today on the 3rd and a first date on the 10th gives 7.
                val difference = ChronoUnit.DAYS.between(LocalDate.now(), periodLatest)
                dDay = context.getString(R.string.dortalor_widget_d_day, difference)
            }
            // 가장 가까운 예상 주기가 오늘 이전
            LocalDate.now() > periodLatest -> {
                // 오늘 이전의 마지막 주기
                val periodCurrent = datePeriodList.last { LocalDate.now() > it }
                // 오늘 또는 오늘 이후의 첫 주기
                val date = datePeriodList.first { LocalDate.now() == it || LocalDate.now() < it }
                when {
                    // 예상 주기가 오늘. 즉 예상 주기 점검하는 날인 경우
                    LocalDate.now() == date -> {
                        expectedPeriodLeftDays =
                            context.getString(
                                R.string.dortalor_widget_expected_period_day,
                                date.monthValue,
                                date.dayOfMonth
                            )
                    }
                    // 예상 주기가 오늘이 아닌 경우
                    else -> {
                        // widgetSize holds getPeriodCycle's value. For a cycle in 15..24 with more
                        // than 7 days to go, or in 25..60 with more than 18 days to go, the widget
                        // counts days since the last past date instead of counting down. Example:
                        // cycle 28, dates Mar 1 and Mar 29, today Mar 5. There are 24 days to go,
                        // which is more than 18, so the widget shows 4 and Mar 1. On Mar 15 only
                        // 14 days remain, so it counts down 14 to Mar 29. Cycles outside both
                        // ranges always count down.
                        val twoWeeks = 15..24
                        val fiveWeeks = 25..60
                        val twoWeeksDay = 7
                        val fiveWeeksDay = 18
                        when {
                            twoWeeks.contains(widgetSize) &&
                                    twoWeeksDay < ChronoUnit.DAYS.between(LocalDate.now(), date) -> {
                                val difference = ChronoUnit.DAYS.between(periodCurrent, LocalDate.now())
                                dDay = context.getString(R.string.dortalor_widget_left_d_day, difference)
                                expectedPeriodLeftDays = context.getString(
                                    R.string.dortalor_widget_expected_period_day,
                                    periodCurrent.monthValue,
                                    periodCurrent.dayOfMonth
                                )
                            }
                            fiveWeeks.contains(widgetSize) &&
                                    fiveWeeksDay < ChronoUnit.DAYS.between(LocalDate.now(), date) -> {
                                val difference = ChronoUnit.DAYS.between(periodCurrent, LocalDate.now())
                                dDay = context.getString(R.string.dortalor_widget_left_d_day, difference)
                                expectedPeriodLeftDays = context.getString(
                                    R.string.dortalor_widget_expected_period_day,
                                    periodCurrent.monthValue,
                                    periodCurrent.dayOfMonth
                                )
                            }
                            else -> {
                                val difference = ChronoUnit.DAYS.between(LocalDate.now(), date)
                                dDay = context.getString(R.string.dortalor_widget_d_day, difference)
                                expectedPeriodLeftDays = context.getString(
                                    R.string.dortalor_widget_expected_period_day,
                                    date.monthValue,
                                    date.dayOfMonth
                                )
                            }
                        }
                    }
                }
            }
        }
        views.setTextViewText(R.id.expectedPeriodLeftDays, dDay)
        views.setTextViewText(R.id.expectedPeriodDay, expectedPeriodLeftDays)

        // 남은 일수 저장
        val leftDays = dDay
        // Stores the day text exactly as displayed, on an IO scope that is cancelled once the save
        // ends. The caller does not wait for the save.
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        launchJob(coroutineScope) {
            dortaLorPeriodRepository.saveLeftDays(leftDays)
        }.invokeOnCompletion {
            coroutineScope.cancel()
        }
    }

    /**
     * Builds a deep link whose URL parameter carries the server page with an extra query and whose
     * type is home. Uri.Builder percent-encodes the parameter values, including the non-ASCII
     * part.
     */
    private fun buildWidgetUrl(): String {
        return Uri.Builder()
            .scheme("olivescreen")
            .authority(DeepLinkHost.DORTALOR.host)
            .appendQueryParameter(UrlParam.URL.key, "${ServerConfig.getDortaLorUrl()}?t_page=dortalor_위젯")
            .appendQueryParameter(UrlParam.TYPE.key, "home")
            .toString()
    }

    /**
     * Every widget uses the CLICK request code with the same action and data, so all click intents
     * resolve to one PendingIntent. FLAG_UPDATE_CURRENT rewrites its IS_ACTIVE_WIDGET extra with
     * the value from the most recent build. FLAG_IMMUTABLE is required for PendingIntents on
     * Android 12 and above.
     */
    private fun createClickPendingIntent(context: Context, isActive: Boolean): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).apply {
            action = "CLICK_WIDGET"
            data = Uri.parse(buildWidgetUrl())
            putExtra("IS_ACTIVE_WIDGET", isActive)
        }
        return PendingIntent.getActivity(
            context,
            WidgetRequestCode.CLICK.code,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT.or(PendingIntent.FLAG_IMMUTABLE)
        )
    }

    /**
     * Uses the widget ID as the request code, so each widget keeps its own PendingIntent carrying
     * its ID and theme. The theme travels as a Serializable extra, the form onReceive reads back
     * for CONFIGURE_WIDGET.
     */
    private fun createSettingPendingIntent(context: Context, appWidgetId: Int, widgetTheme: WidgetTheme): PendingIntent {
        val widgetSettingIntent = Intent(context, DortaLorWidgetSettingActivity::class.java).apply {
            action = "CLICK_WIDGET_SETTING"
            putExtra("WIDGET_ID", appWidgetId)
            putExtra("WIDGET_THEME_TYPE", widgetTheme)
        }
        return PendingIntent.getActivity(
            context,
            appWidgetId,
            widgetSettingIntent,
            PendingIntent.FLAG_UPDATE_CURRENT.or(PendingIntent.FLAG_IMMUTABLE)
        )
    }

    /** 날짜가 바뀌는 시점에 반응하기 위한 알람 등록
     */
    private fun scheduleDayChangeAlarm(context: Context) {
        // Arms a one-shot exact alarm for the next local midnight that broadcasts DAY_CHANGE_ALARM
        // back to this provider.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // 현재 날짜를 가져와 저장
        val triggerTime = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            // 자정으로 설정하고, 그 시간이 현재 시간 이후가 아니면 다음 날로 설정
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)

            val now = Calendar.getInstance()
            // Midnight of the current day is already past except at exactly midnight, so this
            // moves the trigger forward one day. For example, at 14:30 on the 5th the trigger
            // becomes 00:00 on the 6th.
            if (this.time == now.time || this.before(now)) {
                add(Calendar.DAY_OF_MONTH, 1)
            }
        }

        // 안드로이드 버전 체크
        // 12 이상부터는 SCHEDULE_EXACT_ALARM 권한 필요
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerTime.timeInMillis,
                createDayChangePendingIntent(context)
            )
        }
    }

    /**
     * A fixed action, target class and ALARM request code make every call yield an equal
     * PendingIntent. A new setExact therefore replaces the pending alarm, and onDisabled can
     * cancel the alarm with a freshly built intent.
     */
    private fun createDayChangePendingIntent(context: Context): PendingIntent {
        // 브로드캐스트 수신기 내부 동작
        val intent = Intent(context, DortaLorWidgetProvider::class.java).apply {
            action = "DAY_CHANGE_ALARM"
        }

        // 알람 설정
        return PendingIntent.getBroadcast(
            context,
            WidgetRequestCode.ALARM.code,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT.or(PendingIntent.FLAG_IMMUTABLE)
        )
    }

    private fun sendLogEntry(
        logEntry: LogEntry
    ) {
        // Sends one log on an IO scope; a null url becomes an empty path. The scope is cancelled
        // on the first value the returned Flow emits, which also ends the collection.
        val log = CoroutineScope(Dispatchers.IO)
        launchJob(log) {
            val eventName = logEntry.eventName
            val params = logEntry.params
            val path = logEntry.url.orEmpty()
            val productId = logEntry.productId
            val createdLog = loggingRepository.sendLog(
                eventName,
                params,
                path,
                productId
            )
            createdLog.collectLatest {
                log.cancel()
            }
        }
    }

    /**
     * Removes the deleted IDs from the stored theme map so refreshPeriodWidgets stops redrawing
     * them. Each emitted map is copied, pruned and saved back; collectLatest restarts the block on
     * a newer map.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)

        val coroutineScope = CoroutineScope(Dispatchers.IO)
        launchJob(coroutineScope) {
            val flow: kotlinx.coroutines.flow.Flow<Map<Int, WidgetTheme>> = dortaLorPeriodRepository.getWidgetThemes()
            flow.collectLatest { map ->
                val widgetMap = map.toMutableMap()
                appWidgetIds?.forEach { appWidgetId ->
                    widgetMap.remove(appWidgetId)
                }
                // 업데이트된 위젯 정보 저장
                dortaLorPeriodRepository.saveWidgetThemes(widgetMap)
            }
        }.invokeOnCompletion {
            coroutineScope.cancel()
        }
    }

    /**
     * Runs when the last widget of this provider is removed. It cancels the midnight alarm through
     * an equal PendingIntent and clears the stored widget data. The remove log is sent once that
     * job ends, whether it succeeded or not.
     */
    override fun onDisabled(context: Context?) {
        super.onDisabled(context)

        // AlarmManager 해제
        context?.let {
            val alarmManager = it.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            alarmManager.cancel(createDayChangePendingIntent(it))
        }

        // 저장된 위젯 데이터 삭제
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        launchJob(coroutineScope) {
            dortaLorPeriodRepository.clearWidgetData()
        }.invokeOnCompletion {
            coroutineScope.cancel()

            // 위젯 제거 로그
            val widgetRemove = WidgetRemoveLog()
            sendLogEntry(widgetRemove)
        }
    }

    /**
     * Runs when the first widget is added. It only logs, because the layout and alarm are set up
     * by CONFIGURE_WIDGET and onUpdate.
     */
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)

        // 위젯 생성 로그
        val widgetAdd = WidgetAddLog()
        sendLogEntry(widgetAdd)
    }

    /**
     * 특정 설정 액션을 통해서 AppWidgetManager를 받았을 때, 위젯 구성
     * (기기 업데이트 시 받는 설정과는 달리)
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // super.onReceive dispatches the standard widget broadcasts to onUpdate, onDeleted,
        // onEnabled and onDisabled. The custom actions below are matched afterwards, and only when
        // context is not null.
        super.onReceive(context, intent)

        AppLogger.log("WidgetProvider", "onReceive(), action = ${intent?.action}")

        context?.let {
            when (intent?.action) {
                // 환경변수 설정 완료 시 위젯 구성
                "CONFIGURE_WIDGET" -> {
                    // A missing ID falls back to 0. Android 13 and above use the typed
                    // getSerializableExtra; older versions cast instead. A missing or wrongly
                    // typed theme falls back to SYSTEM.
                    val appWidgetId: Int = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                    val widgetTheme: WidgetTheme =
                        run {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                intent.getSerializableExtra(
                                    "WIDGET_THEME_TYPE",
                                    WidgetTheme::class.java
                                )
                            } else {
                                @Suppress("DEPRECATION")
                                intent.getSerializableExtra("WIDGET_THEME_TYPE") as? WidgetTheme
                            }
                        } ?: WidgetTheme.SYSTEM

                    // Arms the alarm, then redraws only this widget with the chosen theme. The
                    // theme map is not written here.
                    scheduleDayChangeAlarm(context = context)

                    refreshWidget(context = context, appWidgetId = appWidgetId, widgetTheme = widgetTheme)
                }
                "UPDATE_PERIOD_INFO" -> {
                    refreshPeriodWidgets(context = context)
                }
                "DAY_CHANGE_ALARM" -> {
                    // The alarm fires once, so it is re-armed for the following midnight after the
                    // redraw.
                    refreshPeriodWidgets(context = context)
                    scheduleDayChangeAlarm(context)
                }
                "CLEAR_PERIOD_INFO" -> {
                    // The clear runs on its own IO scope while the redraw starts on the main
                    // scope.
                    val coroutineScope = CoroutineScope(Dispatchers.IO)
                    launchJob(coroutineScope) {
                        dortaLorPeriodRepository.clearPeriodInfo()
                    }
                    refreshPeriodWidgets(context = context)
                }
            }
        }
    }

    /**
     * AppWidgetProviderInfo 에 설정된 updatePeriodMillis 마다 업데이트
     */
    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        // Re-arms the midnight alarm and redraws every widget in the stored theme map. The
        // appWidgetIds argument is not read, so IDs absent from the map are not redrawn here.
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        context?.let {
            scheduleDayChangeAlarm(context = it)
            refreshPeriodWidgets(context = it)
        }
    }

    /**
     * Redraws each widget ID in the stored theme map with its saved theme. collectLatest restarts
     * the loop when a new map is emitted, and each refreshWidget call runs in its own scope.
     */
    private fun refreshPeriodWidgets(context: Context) {
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        launchJob(coroutineScope) {
            val flow = dortaLorPeriodRepository.getWidgetThemes()
            flow.collectLatest { widgetIdThemeMap ->
                for ((widgetId, widgetTheme) in widgetIdThemeMap) {
                    refreshWidget(context, widgetId, widgetTheme)
                }
            }
        }.invokeOnCompletion {
            coroutineScope.cancel()
        }
    }

    companion object
}
