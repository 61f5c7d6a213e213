/*
 * Keeps Firebase Remote Config values current and tells registered listeners when a fetched or
 * pushed config has been activated. Collecting the updates flow, which initialize does, starts a
 * first fetch and a real-time update listener. Both paths end in one shared completion handler.
 * Failures lead to delayed retries on single-thread scheduled executors, bounded by a counter that
 * a later scheduled task clears. The counter, the stored executor and the listener map are shared
 * between Firebase callbacks and executor threads.
 */
package app.remoteconfig

import android.util.Log
import app.remoteconfig.listener.RemoteConfigListener
import app.config.RemoteConfigDefaults
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.launchIn
import remoteconfig.RemoteConfigInterceptor
import kotlin.random.Random

class RemoteConfigManager @Inject constructor() : RemoteConfigInterceptor {

    private var executor: ScheduledExecutorService? = null
    /**
     * Counts retries since the last reset; retryFetch starts a new fetch only while this is below
     * RETRY_THRESHOLD.
     */
    private var retryCount = 0

    private val logTag = RemoteConfigManager::class.java.simpleName
    private val remoteConfig = Firebase.remoteConfig
    /**
     * Keyed by each listener's hashCode, so adding the same listener twice keeps one entry.
     */
    private val listeners: MutableMap<Int, RemoteConfigListener> = mutableMapOf()
    /**
     * Shared, so a normal fetch, a retried fetch and a real-time activation all end in
     * onFetchComplete.
     */
    private val fetchCompleteListener = OnCompleteListener<Boolean> { onFetchComplete(it) }

    companion object {
        private const val RETRY_THRESHOLD = 2
        private const val BUFFER_TIME_BETWEEN_FETCHES_IN_SECONDS = 60L
        private const val BUFFER_TIME_BETWEEN_FETCHES_IN_HOURS = 1L
        private const val DEVELOPER_MODE_FETCH_INTERVAL_IN_HOURS = 0L
        private const val BUFFER_TIME_BETWEEN_MIN_AND_MAX_RETRIES = 10L
    }

    private fun shutdownExecutor() {
        try {
            executor?.shutdownNow()
        } catch (ignore: Exception) {
        }
    }

    private fun onFetchComplete(task: Task<Boolean>) {
        // Stops the stored retry executor, dropping any fetch still waiting on it, before the
        // result is judged.
        shutdownExecutor()
        handleFetchResult(task)
    }

    private fun fetchAndActivate() =
        runCatching { remoteConfig.fetchAndActivate().addOnCompleteListener(fetchCompleteListener) }
            .onFailure { Log.e(logTag, it.message ?: "") }.onFailure { retryFetch() }

    private fun handleFetchResult(task: Task<Boolean>) {
        when {
            task.isSuccessful -> {
                // Iterates over a copy, so the map itself is not walked while callbacks run.
                listeners.values.toList().forEach {
                    it.onRemoteConfigUpdated()
                }
                // After a success the counter is cleared 70 seconds later (60 plus 10), not at
                // once.
                scheduleRetryReset()
            }

            else -> retryFetch()
        }
    }

    // Clears the retry counter once the maximum retry window has passed
    private fun scheduleRetryReset() {
        runCatching {
            Executors.newSingleThreadScheduledExecutor().apply {
                schedule({
                    retryCount = 0
                }, BUFFER_TIME_BETWEEN_FETCHES_IN_SECONDS + BUFFER_TIME_BETWEEN_MIN_AND_MAX_RETRIES, TimeUnit.SECONDS)
                // The scheduled reset still runs; the thread then ends instead of idling for good.
                shutdown()
            }
        }.onFailure { retryCount = 0 }
    }

    private fun retryFetch() {
        when {
            // With a threshold of 2 the counter goes 0 to 1 to 2, giving two delayed fetches; a
            // third failure only schedules the reset, after which retries are allowed again.
            retryCount < RETRY_THRESHOLD -> {
                retryCount++
                scheduleFetch()
            }

            else -> scheduleRetryReset()
        }
    }

    private fun scheduleFetch() {
        runCatching {
            // Random.nextLong excludes its upper bound, so the wait is 60 to 69 seconds.
            val delay =
                Random.nextLong(BUFFER_TIME_BETWEEN_FETCHES_IN_SECONDS, BUFFER_TIME_BETWEEN_FETCHES_IN_SECONDS + BUFFER_TIME_BETWEEN_MIN_AND_MAX_RETRIES)

            executor = Executors.newSingleThreadScheduledExecutor()

            executor?.schedule({
                runScheduledFetch()
            }, delay, TimeUnit.SECONDS)
        }.onFailure { shutdownExecutor() }
    }

    private fun runScheduledFetch() {
        // A zero interval lets this retry fetch bypass the usual throttle; the one-hour interval
        // is then set again.
        applyFetchSettings(DEVELOPER_MODE_FETCH_INTERVAL_IN_HOURS)
        fetchAndActivate()
        applyFetchSettings(BUFFER_TIME_BETWEEN_FETCHES_IN_HOURS)
    }

    private fun addConfigUpdateListener() {
        // Pushed updates go through the same completion listener, so listeners hear of them like a
        // fetched config; an error is handled as a failed fetch.
        remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {

            override fun onUpdate(configUpdate: ConfigUpdate) {
                runCatching { remoteConfig.activate().addOnCompleteListener(fetchCompleteListener) }
                    .onFailure { Log.e(logTag, it.message ?: "") }.onFailure { retryFetch() }
            }

            override fun onError(error: FirebaseRemoteConfigException) {
                Log.e(logTag, error.message ?: "")
                retryFetch()
            }
        })
    }

    private fun applyFetchSettings(hours: Long) = remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
        // One hour becomes 3600 seconds; zero hours permits a fetch on every call.
        minimumFetchIntervalInSeconds = TimeUnit.HOURS.toSeconds(hours)
    })

    override fun addListener(listener: RemoteConfigListener) {
        listeners[listener.hashCode()] = listener
    }

    /**
     * Each collection starts a fetch, registers another real-time listener, emits true once and
     * then stays open until the collector is cancelled.
     */
    override fun updates() = channelFlow {
        fetchAndActivate()
        addConfigUpdateListener()
        trySend(true)
        awaitClose()
    }

    override fun readString(key: String) = remoteConfig.getString(key)

    override fun readBoolean(key: String) = remoteConfig.getBoolean(key)

    override fun initialize() {
        applyFetchSettings(BUFFER_TIME_BETWEEN_FETCHES_IN_HOURS)
        // Collected for the app's life: the first fetch and the real-time update listener.
        this.updates().launchIn(MainScope())
        remoteConfig.setDefaultsAsync(RemoteConfigDefaults.defaults)
        // Listeners added before initialize are dropped here.
        listeners.clear()
    }
}
