/*
 * Checks the application Robolectric starts, through its singleton accessors and its Hilt
 * component. The first test reads the injected analytics and config services and calls Amplitude
 * and AppsFlyer, collecting AppsFlyer's error codes through a listener. The second resolves Hilt
 * entry points from the application and writes a preference, then reads it back. The third writes
 * cookies into the WebView CookieManager and reads them through getCookieValue and deleteCookie.
 */
package com.ralrivan

import android.app.NotificationManager
import android.content.Context
import android.webkit.CookieManager
import analytics.AmplitudeTracker
import app.analytics.AppsFlyerAnalytics
import app.analytics.AppsFlyerEventListener
import com.appsflyer.attribution.RequestError
import app.di.AppComponent
import app.di2.DortaLorRepositoryProvider
import app.di2.NetworkModule
import app.di2.RepositoryProvider
import com.ralrivan.data.repository.DortaLorRepositoryImpl
import app.injection.DependencyProvider
import app.prefs.PreferenceKey
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.remoteconfig.RemoteConfigManager
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.CookieHandler

/** The application named by the manifest starts, builds its component and holds the web cookies. */
@RunWith(RobolectricTestRunner::class)
class APPlicationTest {

    @Test
    fun startsFromTheManifestWithItsComponent() {
        val app = RuntimeEnvironment.getApplication() as APPlication
        // The instance property and getInstance() must both return the running application.
        assertSame(app, APPlication.instance)
        assertSame(app, APPlication.getInstance())
        assertTrue(app.generatedComponent() is AppComponent)
        // Repeated calls return one component object, so it is built only once.
        assertSame(app.generatedComponent(), app.generatedComponent())
        // The default FirebaseApp exists (getInstance throws otherwise) and was initialised with
        // this application id.
        assertEquals("1:000000000000:android:0000000000000000", FirebaseApp.getInstance().options.applicationId)
        // its own @Inject fields are set from the component
        assertTrue(app.amplitudeService is AmplitudeTracker)
        assertTrue(app.appsFlyerService is AppsFlyerAnalytics)
        assertNotNull(app.brazeService)
        assertTrue(app.remoteConfigService is RemoteConfigManager)
        // and started: Amplitude takes events (it throws before initialize)
        app.amplitudeService.trackEvent("app_start", null)
        // AppsFlyer has the app's key: an event is taken to be sent, not refused at once for want of one
        val refusals = mutableListOf<Int>()
        // The listener records the code of every refusal; successes are ignored.
        app.appsFlyerService.logEvent("af_app_start", emptyMap(), object : AppsFlyerEventListener {
            override fun onSuccess() = Unit

            override fun onError(errorCode: Int, errorDescription: String) {
                refusals += errorCode
            }
        })
        // Only a refusal for a missing dev key fails the test; other error codes are allowed.
        assertFalse(RequestError.NO_DEV_KEY in refusals)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created at startup with the id from the chanel_id string.
        assertNotNull(manager.getNotificationChannel(app.getString(R.string.chanel_id)))
    }

    @Test
    fun entryPointsResolveFromTheApplication() {
        val app = RuntimeEnvironment.getApplication()
        val preferences = EntryPointAccessors.fromApplication(app, DependencyProvider::class.java).preferenceRepository
        runBlocking { preferences.execute(PreferenceKey.PREFERENCE_GUIDE_SHOW, false) }
        // The default passed here is true, so reading false shows the stored value, not the
        // default.
        assertEquals(false, runBlocking { preferences.fetchFlow(PreferenceKey.PREFERENCE_GUIDE_SHOW, true).first() })
        assertNotNull(EntryPointAccessors.fromApplication(app, NetworkModule.LegacyApiProvider::class.java).legacyApi())
        // repositories are bound to their implementations, one instance for the app
        val dortaLor = EntryPointAccessors.fromApplication(app, DortaLorRepositoryProvider::class.java)
        assertTrue(dortaLor.dortaLorRepository() is DortaLorRepositoryImpl)
        // Two lookups give the same object, so the binding holds one instance.
        assertSame(dortaLor.dortaLorRepository(), dortaLor.dortaLorRepository())
        assertNotNull(EntryPointAccessors.fromApplication(app, RepositoryProvider::class.java).locationRepository)
    }

    @Test
    fun cookieValuesComeFromTheWebViewJarUntilTheAutoLoginExpires() {
        val app = APPlication.getInstance()
        val url = "http://127.0.0.1/m"
        val jar = CookieManager.getInstance()
        // Only the first "=" splits the cookie, so the value "abc=1" comes back whole.
        jar.setCookie(url, "linkageString=abc=1")
        assertEquals("abc=1", app.getCookieValue(url, "linkageString"))
        // A cookie that is absent reads as an empty string, not null.
        assertEquals("", app.getCookieValue(url, "custInfo"))

        // With autoLoginExpDtime at this value, linkageString reads as empty even though it is
        // still in the jar.
        jar.setCookie(url, "autoLoginExpDtime=20000101000000")
        assertEquals("", app.getCookieValue(url, "linkageString"))
        // Changing autoLoginExpDtime to this value makes linkageString readable again, so
        // getCookieValue checks this cookie on every read.
        jar.setCookie(url, "autoLoginExpDtime=29991231235959")
        assertEquals("abc=1", app.getCookieValue(url, "linkageString"))

        app.deleteCookie(url, "linkageString")
        assertEquals("", app.getCookieValue(url, "linkageString"))
        // The app installs WebCookieManager as the process-wide java.net CookieHandler.
        assertTrue(CookieHandler.getDefault() is app.webbridge.WebCookieManager)
    }
}
