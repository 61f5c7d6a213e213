/*
 * Builds LocationTermsViewModel from hand-written fakes and records the events it emits, the sign
 * answers it saves and the analytics it logs. Each request() makes a fresh view model inside
 * runTest, collects its events so that each callback event is answered at once, then calls start
 * and drains the scheduler. The mutable fields are the fakes' script: a test changes them before
 * request() to choose the sign answer, login state, location results and the user's answers to the
 * popup and the permission prompt.
 */
package location

import analytics.store.ReportingApi
import android.location.Location
import app.misc.LocationAvailabilityChecker
import app.misc.LocationTermsUseCase
import app.result2.LogChannel
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.location.LocationTermsInfo
import com.ralrivan.data.model.api.location.LocationTermsOfUseAgreeInfo
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SignRepository
import com.ralrivan.data.repository.SyncRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import location2.LocationManager2
import location2.LocationResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class LocationTermsViewModelTest {
    private val saved = mutableListOf<Pair<String, Boolean>>()
    private val logged = mutableListOf<List<Any?>>()
    /**
     * The default sign is not yet agreed (the third argument is false), so a logged-in request
     * shows the terms popup; a later test swaps in the true variant to skip it.
     */
    private var agreement: ApiResult<LocationTermsOfUseAgreeInfo> =
        ApiResult.SuccessResult(LocationTermsOfUseAgreeInfo("m1", "LOC_TERMS", false, ""))
    private var saveResult: ApiResult<Boolean> = ApiResult.SuccessResult(true)
    private var loggedIn = true
    /**
     * By default the current fix succeeds and the last fix fails, so the fix sent is the current
     * one.
     */
    private var current: LocationResult = LocationResult.Success(fix(37.5, 127.0))
    private var last: LocationResult = LocationResult.Error(null)
    private var termsAnswer = LocationTermsResult.AgreedNow
    private var permissionAnswer = true
    /**
     * Handed back with the terms answer; its entry_source lands in the logged params and its url
     * becomes the logged body.
     */
    private val loggingJson = "{\"entry_source\":\"store_map\",\"url\":\"/m/store/map\"}"

    private fun fix(lat: Double, lng: Double) = Location("test").apply { latitude = lat; longitude = lng }

    private val sign = object : SignRepository {
        override suspend fun fetchSign() = agreement
        override suspend fun submitSign(sign: String, agreed: Boolean): ApiResult<Boolean> {
            saved += sign to agreed
            return saveResult
        }
    }
    /**
     * Each flow emits one value and ignores the age and timeout arguments.
     */
    private val device = object : LocationManager2 {
        override fun getLastLocation(maxAge: Long?) = flowOf(last)
        override fun getCurrentLocation(timeout: Long?, maxCacheAge: Long?) = flowOf(current)
    }

    /**
     * A reflection proxy for an interface with one expected method: that method returns value(),
     * and any other call, toString and equals included, throws, so the test fails if the view
     * model uses more of the repository.
     */
    private inline fun <reified T> only(method: String, crossinline value: () -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            if (m.name == method) value() else error("unexpected ${m.name}")
        } as T

    private fun request(options: String?, times: Int = 1): List<LocationEvent> {
        val events = mutableListOf<LocationEvent>()
        runTest {
            val viewModel = LocationTermsViewModel(
                LocationTermsUseCase(sign), LocationAvailabilityChecker(sign), device,
                only<LocationRepository>("getTermsInfo") { LocationTermsInfo.default },
                ReportingApi { path, params, body, channel -> logged += listOf(path, params, body, channel); flowOf(true) },
                only<SyncRepository>("isSyncing") { loggedIn },
            )
            // backgroundScope is cancelled when runTest's body ends, so the endless collect does
            // not hold the test open; the unconfined dispatcher runs the collector as soon as an
            // event is emitted, so a callback is answered before the view model goes on.
            backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) {
                viewModel.getEvents().collect { event ->
                    events += event
                    // Callback events are answered as a user would: the popup with termsAnswer and
                    // loggingJson, location services always on, permission checks and requests
                    // both with permissionAnswer; every other event is only recorded.
                    when (event) {
                        is LocationEvent.ShowTermsPopup -> event.callback(termsAnswer, loggingJson)
                        is LocationEvent.CheckLocationEnabled -> event.callback(true)
                        is LocationEvent.CheckPermission -> event.callback(permissionAnswer)
                        is LocationEvent.RequestPermission -> event.callback(permissionAnswer)
                        else -> Unit
                    }
                }
            }
            // Starts the same view model times in a row, each drained before the next, so a later
            // start sees whatever state the earlier one left.
            repeat(times) {
                viewModel.start(options, this)
                advanceUntilIdle()
            }
        }
        return events
    }

    /**
     * The simple class name of each event, giving lists such as ShowTermsPopup then AgreedNow.
     */
    private fun List<LocationEvent>.names() = map { it::class.simpleName }

    @Test
    fun agreeingToTheTermsIsLoggedAndSavedThenTheCurrentFixIsSent() {
        // The options are URL-encoded JSON for a timeout of 3000 and are accepted, unlike the
        // plain "not json" below.
        val events = request("%7B%22timeout%22%3A3000%7D")
        assertEquals(listOf("ShowTermsPopup", "AgreedNow", "CheckLocationEnabled", "CheckPermission", "Location"), events.names())
        assertEquals(listOf("LOC_TERMS" to true), saved)
        // Each logged entry is path, params, body and channel in the order the ReportingApi fake
        // records them: entry_source comes from loggingJson into params and its url is the body.
        assertEquals(
            listOf(listOf("위치정보동의약관팝업_클릭", mapOf("click_source" to "동의하기", "agree_yn" to "y", "entry_source" to "store_map"), "/m/store/map", LogChannel.OY_AMP)),
            logged,
        )
        val location = (events.last() as LocationEvent.Location).locationInfo
        assertEquals(LocationSource.Current, location.type)
        assertEquals(37.5, location.location.latitude, 0.0)
    }

    @Test
    fun aDeniedOrUnsavedAnswerEndsTheRequestBeforeAnyLocationCheck() {
        // Denied: the answer is saved as false, logged with agree_yn "n", and no location check
        // follows.
        termsAnswer = LocationTermsResult.Denied
        assertEquals(listOf("ShowTermsPopup", "Denied"), request(null).names())
        assertEquals(listOf("LOC_TERMS" to false), saved)
        assertEquals("n", (logged.single()[1] as Map<*, *>)["agree_yn"])

        termsAnswer = LocationTermsResult.AgreedNow
        // Agreeing but failing to save ends with Error right after the popup.
        saveResult = ApiResult.ErrorResult(RuntimeException("down"))
        assertEquals(listOf("ShowTermsPopup", "Error"), request(null).names())

        // When fetching the sign fails, no popup is shown and Error is the only event.
        agreement = ApiResult.ErrorResult(RuntimeException("down"))
        assertEquals(listOf("Error"), request(null).names())
    }

    @Test
    fun termsAreSkippedWhenLoggedOutOrAgreedAndFixesFallBackToLastThenDefault() {
        // Malformed options yield InvalidRequest and nothing else.
        assertEquals(listOf("InvalidRequest"), request("not json").names())

        loggedIn = false
        // Logged out, no popup; the current fix succeeds with no location, so the last fix at 35.1
        // is sent, tagged Last.
        current = LocationResult.Success(null)
        last = LocationResult.Success(fix(35.1, 129.0))
        val events = request(null)
        assertEquals(listOf("CheckLocationEnabled", "CheckPermission", "Location"), events.names())
        assertEquals(LocationSource.Last, (events.last() as LocationEvent.Location).locationInfo.type)

        loggedIn = true
        // Already agreed and neither source has a fix, so the Default location is sent with the
        // latitude asserted below.
        agreement = ApiResult.SuccessResult(LocationTermsOfUseAgreeInfo("m1", "LOC_TERMS", true, "2024-01-01"))
        last = LocationResult.Error(null)
        val fallback = (request(null).last() as LocationEvent.Location).locationInfo
        assertEquals(LocationSource.Default, fallback.type)
        assertEquals(37.56409158001314, fallback.location.latitude, 0.0)

        // Permission refused on both check and request ends with NoPermission and no Location.
        permissionAnswer = false
        assertEquals(listOf("CheckLocationEnabled", "CheckPermission", "RequestPermission", "NoPermission"), request(null).names())
    }

    @Test
    fun aRequestRefusedByTheLocationServiceStillLetsTheNextOneRun() {
        loggedIn = false
        // NoPermission from the current-location call ends the first run, and the second start
        // repeats the same three events instead of being held up by the first.
        current = LocationResult.NoPermission
        val once = listOf("CheckLocationEnabled", "CheckPermission", "NoPermission")
        assertEquals(once + once, request(null, times = 2).names())
    }
}
