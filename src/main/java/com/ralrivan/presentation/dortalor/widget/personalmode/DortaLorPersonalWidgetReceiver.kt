/*
 * Keeps the personal home-screen widget refreshed once a day. When the first widget is enabled, it
 * either sets an exact midnight alarm that broadcasts back to this receiver, or, where exact
 * alarms are not permitted, enqueues the midnight worker, which refreshes and re-enqueues itself.
 * Each alarm broadcast and each onUpdate saves the profile, redraws every widget instance and
 * re-arms the alarm. Disabling the last widget cancels both schedules, refreshes the profile and
 * reports an analytics event. The unique work name and the alarm's action and request code must
 * stay identical wherever they are scheduled and cancelled.
 */
package com.ralrivan.presentation.dortalor.widget.personalmode

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.updateAll
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.util2.launchSafely
import extensions.safeResult
import app.analytics.dortalor.BaseTrackingEvent
import app.analytics.dortalor.DisabledRequest
import app.analytics.dortalor.EnabledRequest
import app.widget.personal.PersonalWidget
import app.widget.viewmodel.PendingRequestCode
import com.ralrivan.data.repository.ProfileRepository
import com.ralrivan.presentation.dortalor.widget.personalmode.worker.DortaLorWidgetMidnightWorker
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.logging.AppLogger
import analytics.store.ReportingApi

@AndroidEntryPoint
class DortaLorPersonalWidgetReceiver : BasePersonalWidgetReceiver() {

    @Inject
    lateinit var repository: ProfileRepository

    @Inject
    lateinit var loggingRepository: ReportingApi

    companion object {
        private val TAG = DortaLorPersonalWidgetReceiver::class.java.simpleName
    }

    /**
     * A new PersonalWidget is built on each access, including the updateAll call in
     * refreshWidgets.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = PersonalWidget()

    /**
     * Scheduling and cancelling both go through this method, so the action, target class and
     * request code are always the same. That makes the returned PendingIntent match the one
     * already registered with AlarmManager.
     */
    private fun createAlarmIntent(context: Context): PendingIntent {
        val intent = Intent(context, DortaLorPersonalWidgetReceiver::class.java).apply {
            action = "DORTALOR_PERSONAL_ALARM"
        }
        return PendingIntent.getBroadcast(
            context,
            PendingRequestCode.ALARM.code,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Below Android 12 (API 31) exact alarms need no permission, so this returns true. From API 31
     * on it reports whether the app currently holds the exact-alarm permission.
     */
    private fun canScheduleAlarms(context: Context): Boolean {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || am.canScheduleExactAlarms()
    }

    private fun cancelSchedules(context: Context) {
        // Cancel existing Work and Alarms
        WorkManager.getInstance(context).cancelUniqueWork("DortaLorWidgetMidnightWork")
        // The alarm is cancelled only while exact alarms are allowed; otherwise only the unique
        // work is cancelled here.
        if (canScheduleAlarms(context)) {
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
                createAlarmIntent(context)
            )
        }
    }

    private fun enqueueInitialWork(context: Context) {
        AppLogger.instance.log(TAG, " enqueueInitialWork ")
        val workManager = WorkManager.getInstance(context)
        val request = OneTimeWorkRequestBuilder<DortaLorWidgetMidnightWorker>().build()
        // REPLACE with no initial delay makes the worker run promptly, dropping any pending run
        // under the name the worker also uses to reschedule itself.
        workManager.enqueueUniqueWork(
            "DortaLorWidgetMidnightWork", ExistingWorkPolicy.REPLACE, request
        )
    }

    private fun scheduleMidnightAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Example: called at 14:30, the calendar becomes today at 00:00:00, which is before now.
        // One day is then added, so the alarm fires at 00:00 tomorrow.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }

        // If it's already past midnight today, set for tomorrow
        val now = Calendar.getInstance()
        if (now.time == calendar.time || calendar.before(now)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        // The wake-up, allow-while-idle variant fires at that wall-clock time even in doze,
        // delivering the custom action to onReceive.
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP, calendar.timeInMillis, createAlarmIntent(context)
        )
    }

    private fun scheduleNext(context: Context) {
        // Case 1: exact alarms can be scheduled
        if (canScheduleAlarms(context)) {
            scheduleMidnightAlarm(context)
            return
        }
        // Case 2: Fallback method when exact alarms can't be used
        enqueueInitialWork(context)
    }

    /**
     * The save and redraw are launched without being awaited, so the rescheduling below runs right
     * away, before the refresh finishes.
     */
    private fun refreshWidgets(context: Context, action: String?) {
        // Refresh data and redraw PersonalWidget
        CoroutineScope(Dispatchers.IO).launchSafely {
            repository.saveProfile()
            glanceAppWidget.updateAll(context)
        }
        // On the alarm action, reschedule for tomorrow
        if (action == "DORTALOR_PERSONAL_ALARM" && canScheduleAlarms(context)) {
            scheduleMidnightAlarm(context)
        }
    }

    // Sends a tracking event through the logging repository
    suspend fun sendWidgetEvent(event: BaseTrackingEvent) {
        loggingRepository.fetchWithParams(
            event.eventName, event.params, event.url ?: "", event.logChannel
        ).safeResult()
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        AppLogger.instance.log(TAG, " onDeleted ")
    }

    /**
     * The system calls this when the last widget instance is removed. With a null context nothing
     * is cancelled, but the refresh and the DisabledRequest event are still sent.
     */
    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        AppLogger.instance.log(TAG, " onDisabled ")
        context?.let { cancelSchedules(it) }

        CoroutineScope(Dispatchers.IO).launchSafely {
            repository.refreshProfile()
            sendWidgetEvent(DisabledRequest())
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        // Schedule the midnight refresh when the first widget is added
        AppLogger.instance.log(TAG, " onEnabled ")
        // With a null context no schedule is set, yet the EnabledRequest event is still sent.
        context?.let { scheduleNext(it) }
        CoroutineScope(Dispatchers.IO).launchSafely {
            sendWidgetEvent(EnabledRequest())
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        AppLogger.instance.log(TAG, " onReceive ${intent.action}")
        // "DAY_CHANGE_ALARM" refreshes without re-arming, because refreshWidgets re-arms only for
        // the personal alarm action. Any other action is left to the superclass alone.
        when (val action = intent.action) {
            "DAY_CHANGE_ALARM",
            "DORTALOR_PERSONAL_ALARM",
                -> refreshWidgets(context, action)
        }
    }

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        AppLogger.instance.log(TAG, " onUpdate ")
        // Passing the alarm action makes every system update also re-arm the midnight alarm when
        // exact alarms are allowed, overwriting the pending one through the matching
        // PendingIntent.
        refreshWidgets(context, "DORTALOR_PERSONAL_ALARM")
    }
}
