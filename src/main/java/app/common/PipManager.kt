/*
 * Finds and manipulates the app's own ActivityManager tasks relative to the task whose top
 * activity is PipActivity. Every method first checks settings.isLocationEnabled() and API level Q
 * or higher, and does nothing otherwise. Each one identifies PipActivity by a ComponentName built
 * from the package name and the class's canonical name, and compares it with each task's
 * topActivity. Exceptions are recorded to Crashlytics and never rethrown. pipVisibility emits true
 * only from mode 4 of applyPipMode.
 */
package app.common

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import dagger.hilt.android.EntryPointAccessors
import app.di2.RepositoryProvider
import app.util2.launchSafely
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralrivan.APPlication
import com.ralrivan.presentation.live.PipActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object PipManager {
    /**
     * Resolved once through the Hilt entry point when PipManager is first accessed, so
     * APPlication.instance must be available by then.
     */
    private val settings = EntryPointAccessors.fromApplication(APPlication.instance, RepositoryProvider::class.java).locationRepository

    /**
     * Created with no replay, so only collectors that are subscribed at emit time receive the
     * value.
     */
    private val _pipVisibility = MutableSharedFlow<Boolean>()
    val pipVisibility: SharedFlow<Boolean> = _pipVisibility

    /**
     * Returns the first task whose top activity is PipActivity, or null if the checks fail, the
     * canonical name is null, or no task matches.
     */
    private fun findPipTask(): ActivityManager.AppTask? = try {
        if (settings.isLocationEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val am = APPlication.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val tasks = am.appTasks
            val pipCls = PipActivity::class.java
            val pipCn = pipCls.canonicalName?.let { name ->
                ComponentName(APPlication.instance.packageName, name)
            }
            pipCn?.let { cn -> tasks.firstOrNull { it.taskInfo.topActivity == cn } }
        } else null
    } catch(e: Exception) {
        // Returning null after recording means callers treat a failure the same as finding no PiP
        // task.
        FirebaseCrashlytics.getInstance().recordException(e)
        null
    }


    /**
     * Brings the first task that has a top activity other than PipActivity to the front; any
     * further matching tasks are left alone.
     */
    fun moveOtherTaskToFront() {
        try {
            if (settings.isLocationEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val am =
                    APPlication.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val tasks = am.appTasks
                val pipCls = PipActivity::class.java
                val pipCn = pipCls.canonicalName?.let { name ->
                    ComponentName(APPlication.instance.packageName, name)
                }
                if (pipCn != null) {
                    tasks.firstOrNull {
                        // Tasks with no top activity are skipped, so an empty task is never moved
                        // to the front.
                        it.taskInfo.topActivity != null && it.taskInfo.topActivity != pipCn
                    }?.apply {
                        moveToFront()
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * If finishAndRemoveTask throws partway through, the remaining matching tasks are not finished
     * and the exception is recorded.
     */
    fun finishOtherTasks() {
        try {
            if (settings.isLocationEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val am =
                    APPlication.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val tasks = am.appTasks
                val pipCls = PipActivity::class.java
                val pipCn = pipCls.canonicalName?.let { name ->
                    ComponentName(APPlication.instance.packageName, name)
                }
                if (pipCn != null) {
                    // Finishes the tasks showing the PiP activity or no activity at all
                    tasks.filter {
                        it.taskInfo.topActivity == null || it.taskInfo.topActivity == pipCn
                    }.forEach {
                        it.finishAndRemoveTask()
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun applyPipMode() {
        try {
            if (settings.isLocationEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val am =
                    APPlication.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val tasks = am.appTasks
                // Acts only when the app has two or more tasks; with one or none, no pipMode
                // branch runs.
                if (tasks.size > 1) {
                    // Modes 1 and 4 bring the PiP task to the front, and mode 3 hides it from
                    // recents; any other value does nothing.
                    when(PipActivity.pipMode) {
                        1 -> {
                            findPipTask()?.apply {
                                moveToFront()
                            }
                        }
                        3 -> {
                            findPipTask()?.apply {
                                setExcludeFromRecents(true)
                            }
                        }
                        4 -> {
                            findPipTask()?.apply {
                                moveToFront()
                                // The emit runs in a new IO scope, so applyPipMode returns without
                                // waiting for collectors to receive the value.
                                launchSafely(CoroutineScope(Dispatchers.IO)) {
                                    _pipVisibility.emit(true)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
