/*
 * Refreshes the widget data once a day through WorkManager. Each run saves the profile through a
 * repository taken from the Hilt entry point, syncs the widgets, then enqueues its own next run
 * delayed until the coming midnight. The unique work name is shared with the widget receiver, so
 * REPLACE here and the receiver's cancel act on the same chain.
 */
package com.ralrivan.presentation.dortalor.widget.personalmode.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.ralrivan.APPlication
import app.di2.OrderRepositoryProvider
import dagger.hilt.android.EntryPointAccessors
import app.logging.AppLogger
import app.widget.personal.WidgetSyncer
import java.time.Duration
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

/**
 * 자정(00:00)이 되면 위젯 데이터를 갱신하고, 다음 자정에 위젯 갱신 작업을 재예약하는 Worker
 */
class DortaLorWidgetMidnightWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    private val workManager = WorkManager.getInstance(context)

    companion object {}

    /**
     * Measures to the start of tomorrow in the default time zone; at 23:59:30 this returns 30,000
     * ms.
     */
    private fun millisUntilMidnight(): Long {
        val now = LocalDateTime.now()
        val midnight = now.toLocalDate().plusDays(1).atStartOfDay()
        return Duration.between(now, midnight).toMillis()
    }

    /**
     * 다음 자정으로 Worker 재예약
     */
    private fun scheduleNextMidnight() {
        val request = OneTimeWorkRequestBuilder<DortaLorWidgetMidnightWorker>()
            .setInitialDelay(millisUntilMidnight(), TimeUnit.MILLISECONDS)
            .build()

        workManager.enqueueUniqueWork(
            "DortaLorWidgetMidnightWork",
            ExistingWorkPolicy.REPLACE,
            request
        )
    }

    override suspend fun doWork(): Result {
        AppLogger.instance.log(
            DortaLorWidgetMidnightWorker::class.java.simpleName,
            " doWork() ${LocalDateTime.now()}"
        )

        // 위젯 데이터 갱신
        val orderApi =
            EntryPointAccessors.fromApplication(APPlication.getInstance(), OrderRepositoryProvider::class.java)
        // If either call throws, doWork exits before scheduleNextMidnight, so no next run is
        // enqueued.
        orderApi.orderRepository().saveProfile()
        WidgetSyncer.sync()

        // 다음 자정으로 재예약
        scheduleNextMidnight()

        return Result.success()
    }

}
