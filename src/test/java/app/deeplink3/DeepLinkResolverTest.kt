package app.deeplink3

import android.net.Uri
import androidx.activity.ComponentActivity
import app.di2.AppModule
import app.di2.UseCaseModule
import app.remoteconfig.setTestRemoteConfig
import com.ralrivan.APPlication
import com.ralrivan.feature.telrilor.presentation.TelriLorListActivity
import com.ralrivan.presentation.setting.SettingScreenActivity
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Screen links: a page a Remote Config stack route names opens the route's screen; the inbox link opens the inbox. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkResolverTest {

    @Test
    fun aStackRouteFromConfigOpensItsScreen() {
        val app = APPlication.getInstance()
        setTestRemoteConfig(
            mapOf(
                "stackScreenApiV2" to """{"routeList":[
                    {"entryPath":"/m/mtn/setting/[a-z]+","stackLink":[{"scheme":"olivescreen://setting?"}]}]}""",
            ),
        )
        // the routes are read as the deep-link router reads them (its refresh), through the app's graph
        EntryPointAccessors.fromApplication(app, AppModule.EventLoggerProvider::class.java).eventLogger().refresh()
        val resolver = EntryPointAccessors.fromApplication(app, UseCaseModule.HandlerProvider::class.java).handler()

        val page = "http://127.0.0.1/m/mtn/setting/push?t_page=home"
        val action = resolver.resolveByPath(Uri.parse(page))!!
        assertTrue(action.canExecute())
        // as the router runs it, from the screen the link was met on
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        action.execute(screen)
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(SettingScreenActivity::class.java.name, opened.component!!.className)
        assertEquals(page, opened.getStringExtra("url"))

        // a path no route names opens no screen
        assertNull(resolver.resolveByPath(Uri.parse("http://127.0.0.1/m/mtn/other")))
    }

    @Test
    fun theInboxLinkOpensTheInboxWhenItIsSwitchedOn() {
        val app = APPlication.getInstance()
        setTestRemoteConfig(mapOf("useTelriLorNative" to "true"))
        val resolver = EntryPointAccessors.fromApplication(app, UseCaseModule.HandlerProvider::class.java).handler()

        val page = "http://127.0.0.1/m/mtn/inbox?t_page=push"
        val action = resolver.resolve(Uri.parse("olivescreen://telrilor?url=" + Uri.encode(page)))!!
        assertTrue(action.canExecute())
        // as the router runs it, from the screen the link was met on
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        action.execute(screen)
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(TelriLorListActivity::class.java.name, opened.component!!.className)
        assertEquals(page, opened.getStringExtra("url"))
    }
}
