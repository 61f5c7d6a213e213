/*
 * Runs a one-shot location request as a chain of flows. It validates the optional request JSON,
 * checks login and location-terms agreement (showing a terms popup when needed), then checks
 * location settings and permission. Finally it fetches a current or last-known location, falling
 * back to fixed default coordinates. Steps that need the UI are sent as LocationEvent values on
 * one shared flow, and each one suspends until the collector invokes the callback carried in the
 * event. A stage that finishes without emitting ends the chain, usually after emitting an event
 * that explains why.
 */
package location

import analytics.store.ReportingApi
import app.misc.LocationAvailabilityChecker
import app.misc.LocationTermsUseCase
import app.result2.LogChannel
import app.util2.decodeUrlFully
import app.util2.launchSafely
import android.location.Location
import android.util.Log
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import device.resumeSafely
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import location2.LocationManager2
import location2.LocationResult
import app.common.ErrorReporter
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.suspendCoroutine

/**
 * Drives the location chain for a caller and exposes its progress and outcome only through
 * getEvents(); the constructor parameters are the data sources each stage queries.
 */
internal class LocationTermsViewModel(
    private val getLocationTermsAgreeInfoUseCase: LocationTermsUseCase,
    private val setLocationTermsAgreeInfoUseCase: LocationAvailabilityChecker,
    private val locationManager: LocationManager2,
    private val appConfigRepository: LocationRepository,
    private val loggingRepository: ReportingApi,
    private val userRepository: SyncRepository,
) : LocationController {

    /**
     * Holds the running chain so start can ignore new calls while it is still active; it is
     * replaced once the previous chain has completed or been cancelled.
     */
    private var job: Job? = null
    /**
     * Created with no replay and no buffer, so an event emitted while no one collects is dropped.
     * A callback-based stage would then never resume.
     */
    private val mutableEvents = MutableSharedFlow<LocationEvent>()
    private val events = mutableEvents.asSharedFlow()

    override fun start(
        loggingInfoJson: String?,
        coroutineScope: CoroutineScope,
    ) {
        Log.e("locationProcess", "$job")
        // Prevents two chains from running at once, since both would share the same event flow and
        // callbacks.
        if (job?.isActive == true) return
        // Each stage emits at most once, so flatMapLatest here simply runs the stages in order.
        // For example, malformed JSON makes isLoggingInfoValid emit false, continueIfRequestValid
        // emits InvalidRequest without emitting Unit, and no later stage runs. Any exception
        // thrown upstream is turned into a single Failed event by the catch below.
        job = isLoggingInfoValid(loggingInfoJson)
            .flatMapLatest { continueIfRequestValid(it) }
            .flatMapLatest { checkAgreement() }
            .flatMapLatest { emitResult(it) }
            .flatMapLatest { checkLocationEnabled() }
            .flatMapLatest { continueIfLocationEnabled(it) }
            .flatMapLatest { checkPermission() }
            .flatMapLatest { requestPermissionIfNeeded(it) }
            .flatMapLatest { continueIfPermissionGranted(it) }
            .flatMapLatest { getCurrentLocation(loggingInfoJson) }
            .flatMapLatest { resolveLocation(it) }
            .flatMapLatest { emitLocationEvent(it) }
            .catch { mutableEvents.emit(LocationEvent.Failed) }
            .launchIn(coroutineScope)
    }

    override fun getEvents(): SharedFlow<LocationEvent> = events

    private fun checkAgreement(): Flow<LocationTermsResult> = channelFlow {
        // A user who is not syncing skips the terms check entirely; emitResult lets NotLoggedIn
        // continue the chain without any agreement event.
        if (!userRepository.isSyncing()) {
            trySend(LocationTermsResult.NotLoggedIn)
            close()
        } else {
            // A null answer means the agreement state could not be read, which becomes Error and
            // stops the chain.
            val info = getLocationTermsAgreeInfoUseCase.fetchTermsOfUseAgreeInfo()
            when {
                info == null -> {
                    trySend(LocationTermsResult.Error)
                    close()
                }

                info.isAgree -> {
                    trySend(LocationTermsResult.AlreadyAgreed)
                    close()
                }

                else -> {
                    // Suspends this producer until the popup callback resumes it, so the chain
                    // waits for as long as the user leaves the popup open.
                    val result = suspendCoroutine<LocationTermsResult> { cont ->
                        val event = LocationEvent.ShowTermsPopup(
                            appConfigRepository.getTermsInfo(),
                        ) { termsResult, loggingJson ->
                            launchSafely {
                                // Only agree and deny answers are logged and saved; any other
                                // result, such as a cancel, is passed straight through.
                                when (termsResult) {
                                    LocationTermsResult.AgreedNow, LocationTermsResult.Denied -> {
                                        val agreed = termsResult == LocationTermsResult.AgreedNow
                                        val loggingInfo = parseLoggingInfo(loggingJson)
                                        // collect() drains the logging flow first, so the click is
                                        // sent before the agreement is saved.
                                        loggingRepository.fetchWithParams(
                                            "위치정보동의약관팝업_클릭",
                                            buildLoggingParams(agreed, loggingInfo?.entrySource),
                                            loggingInfo?.url ?: "",
                                            LogChannel.OY_AMP,
                                        ).collect()
                                        // Only report the popup result once the agreement has been saved
                                        val saved = setLocationTermsAgreeInfoUseCase.fetchAvailability(
                                            info.termsCode,
                                            agreed,
                                        )
                                        // The save result is nullable, and anything other than
                                        // true (false or null) turns the user's answer into Error.
                                        if (saved == true) {
                                            cont.resumeSafely(termsResult)
                                        } else {
                                            cont.resumeSafely(LocationTermsResult.Error)
                                        }
                                    }

                                    else -> cont.resumeSafely(termsResult)
                                }
                            }
                        }
                        // The suspendCoroutine block cannot suspend, so the event is emitted from
                        // a separately launched coroutine.
                        launchSafely { mutableEvents.emit(event) }
                    }
                    trySend(result)
                    close()
                }
            }
        }
        // Every branch above has already closed the channel, so awaitClose returns at once and the
        // flow completes after its single value.
        awaitClose()
    }

    /**
     * Asks the UI whether device location is turned on and emits its first answer; a false answer
     * later stops the chain with LocationDisabled.
     */
    private fun checkLocationEnabled(): Flow<Boolean> = channelFlow {
        val enabled = suspendCoroutine<Boolean> { cont ->
            // The callback may fire more than once; resume only the first time
            val resumed = AtomicBoolean(false)
            val event = LocationEvent.CheckLocationEnabled { result ->
                if (resumed.compareAndSet(false, true)) {
                    cont.resumeSafely(result)
                }
            }
            launchSafely { mutableEvents.emit(event) }
        }
        trySend(enabled)
        close()
        awaitClose()
    }

    /**
     * Asks the UI whether location permission is already granted, using the same
     * first-callback-only handshake as checkLocationEnabled.
     */
    private fun checkPermission(): Flow<Boolean> = channelFlow {
        val granted = suspendCoroutine<Boolean> { cont ->
            // The callback may fire more than once; resume only the first time
            val resumed = AtomicBoolean(false)
            val event = LocationEvent.CheckPermission { result ->
                if (resumed.compareAndSet(false, true)) {
                    cont.resumeSafely(result)
                }
            }
            launchSafely { mutableEvents.emit(event) }
        }
        trySend(granted)
        close()
        awaitClose()
    }

    /**
     * An already granted permission passes through as true without any event; otherwise the UI is
     * asked to request it and the first answer is forwarded.
     */
    private fun requestPermissionIfNeeded(granted: Boolean): Flow<Boolean> = channelFlow {
        if (granted) {
            trySend(true)
        } else {
            val result = suspendCoroutine<Boolean> { cont ->
                // The callback may fire more than once; resume only the first time
                val resumed = AtomicBoolean(false)
                val event = LocationEvent.RequestPermission { requestResult ->
                    if (resumed.compareAndSet(false, true)) {
                        cont.resumeSafely(requestResult)
                    }
                }
                launchSafely { mutableEvents.emit(event) }
            }
            trySend(result)
        }
        close()
        awaitClose()
    }

    /**
     * Gates the chain: true emits Unit so the next stage runs, and false emits the matching
     * failure event and completes empty. The two functions below follow the same pattern.
     */
    private fun continueIfRequestValid(valid: Boolean): Flow<Unit> = flow {
        if (valid) {
            emit(Unit)
        } else {
            mutableEvents.emit(LocationEvent.InvalidRequest)
        }
    }

    private fun continueIfLocationEnabled(enabled: Boolean): Flow<Unit> = flow {
        if (enabled) {
            emit(Unit)
        } else {
            mutableEvents.emit(LocationEvent.LocationDisabled)
        }
    }

    private fun continueIfPermissionGranted(granted: Boolean): Flow<Unit> = flow {
        if (granted) {
            emit(Unit)
        } else {
            mutableEvents.emit(LocationEvent.NoPermission)
        }
    }

    /**
     * Reads the timeout in milliseconds from the request JSON, or uses 5000 when the JSON is
     * absent, has no timeout, or is empty. The decode here cannot fail in practice, because the
     * chain only reaches this stage after isLoggingInfoValid has decoded the same string
     * successfully.
     */
    private fun getCurrentLocation(loggingInfoJson: String?): Flow<LocationInfo?> = channelFlow {
        val timeout = if (!loggingInfoJson.isNullOrEmpty()) {
            Json.decodeFromString<LocationRequestOption>(decodeUrlFully(loggingInfoJson)).timeout ?: 5000L
        } else {
            5000L
        }
        locationManager.getCurrentLocation(timeout, null)
            .collect { result ->
                when (result) {
                    is LocationResult.Success -> {
                        // A successful result without a location sends null, which makes
                        // resolveLocation try the last known location.
                        result.location
                            ?.let { trySend(LocationInfo(LocationSource.Current, it)) }
                            ?: trySend(null)
                        close()
                    }

                    is LocationResult.Error -> {
                        // An error also sends null rather than failing, so the chain still falls
                        // back to the last known location and then to the default.
                        trySend(null)
                        close()
                    }

                    is LocationResult.NoPermission -> {
                        // The channel closes with nothing sent downstream, so the chain goes
                        // no further than this event.
                        mutableEvents.emit(LocationEvent.NoPermission)
                        close()
                    }
                }
            }
        awaitClose()
    }

    /**
     * Passes a current location through unchanged; only when it is null does it query the last
     * known location, tagged Last, with the same three-way handling of results.
     */
    private fun resolveLocation(location: LocationInfo?): Flow<LocationInfo?> = channelFlow {
        if (location != null) {
            trySend(location)
            close()
        } else {
            locationManager.getLastLocation(null)
                .collect { result ->
                    when (result) {
                        is LocationResult.Success -> {
                            result.location
                                ?.let { trySend(LocationInfo(LocationSource.Last, it)) }
                                ?: trySend(null)
                            close()
                        }

                        is LocationResult.Error -> {
                            trySend(null)
                            close()
                        }

                        is LocationResult.NoPermission -> {
                            // Permission loss here also ends the chain with no location event.
                            mutableEvents.emit(LocationEvent.NoPermission)
                            close()
                        }
                    }
                }
        }
        awaitClose()
    }

    /**
     * Maps the terms outcome to events. NotLoggedIn and AlreadyAgreed continue silently, AgreedNow
     * announces itself and continues, and Denied, Canceled and Error announce themselves and stop.
     */
    private fun emitResult(result: LocationTermsResult): Flow<Unit> = flow {
        when (result) {
            LocationTermsResult.NotLoggedIn -> emit(Unit)
            LocationTermsResult.AgreedNow -> {
                mutableEvents.emit(LocationEvent.AgreedNow)
                emit(Unit)
            }
            LocationTermsResult.AlreadyAgreed -> emit(Unit)
            LocationTermsResult.Denied -> mutableEvents.emit(LocationEvent.Denied)
            LocationTermsResult.Canceled -> mutableEvents.emit(LocationEvent.Canceled)
            LocationTermsResult.Error -> mutableEvents.emit(LocationEvent.Error)
        }
    }

    /**
     * Always emits a Location event; a null input becomes a Default-source location with an empty
     * provider name and fixed coordinates.
     */
    private fun emitLocationEvent(location: LocationInfo?): Flow<Unit> = flow {
        mutableEvents.emit(
            LocationEvent.Location(
                location
                    ?: LocationInfo(
                        LocationSource.Default,
                        Location(
                            "",
                        ).apply {
                            latitude = 37.56409158001314
                            longitude = 126.98517710459745
                        },
                    ),
            ),
        )
    }

    /**
     * An absent or empty string counts as valid. Otherwise the URL-decoded string must deserialize
     * as LocationRequestOption: for example, "{}" would decode if every field has a default, while
     * plain text would give false.
     */
    private fun isLoggingInfoValid(loggingInfoJson: String?): Flow<Boolean> = flow {
        if (loggingInfoJson.isNullOrEmpty()) {
            emit(true)
        } else {
            emit(
                runCatching {
                    Json.decodeFromString<LocationRequestOption>(
                        decodeUrlFully(loggingInfoJson),
                    )
                }.isSuccess,
            )
        }
    }

    /**
     * Builds analytics parameters: click_source and agree_yn always reflect the agree or decline
     * choice, and entry_source is added only when it is non-empty.
     */
    private fun buildLoggingParams(
        agreed: Boolean,
        entrySource: String?,
    ): Map<String, String> =
        buildMap {
            if (agreed) {
                put("click_source", "동의하기")
                put("agree_yn", "y")
            } else {
                put("click_source", "다음에 하기")
                put("agree_yn", "n")
            }
            if (!entrySource.isNullOrEmpty()) {
                put("entry_source", entrySource)
            }
        }

    /**
     * Unlike the request JSON, this string is decoded without URL decoding. A parse failure is
     * reported with the raw input and gives null, so the click is still logged with an empty URL.
     */
    private fun parseLoggingInfo(loggingInfoJson: String): LocationTermsLoggingInfo? =
        runCatching {
            Json.decodeFromString<LocationTermsLoggingInfo>(loggingInfoJson)
        }.getOrElse {
            ErrorReporter.report(
                it,
                "locationRequestFunction" to "getLoggingInfo",
                "loggingInfoJson" to loggingInfoJson,
            )
            null
        }

    companion object
}
