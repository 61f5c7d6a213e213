package com.ralrivan.start

import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.jaldero.JaldeRoViewModel
import app.jaldero.tabsFlow
import app.viewmodel2.MainFragment
import com.ralrivan.presentation.home.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/**
 * The program's start (README "Start the program"): launches the launcher under Robolectric against the
 * stand-in server (or the one `-Dralrivan.server` names) and prints what it shows. Not a test: its name keeps it
 * out of the test run; `-Dtest=StartMain` runs it.
 */
@RunWith(RobolectricTestRunner::class)
class StartMain {
    @Test
    fun start() {
        val server = if (System.getProperty("ralrivan.server") == null) StandInServer().also {
            System.setProperty("ralrivan.server", it.start(0))
        } else null
        try {
            println("start: server ${System.getProperty("ralrivan.server")}")
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val activity = controller.get()
            val model = ViewModelProvider(activity)[JaldeRoViewModel::class.java]
            val shown = linkedSetOf<String>()
            fun fragments(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }
            var url: String? = null
            // until the home page and the tab bar are there, then three seconds more for what follows them
            var left = 120
            for (round in 0 until 600) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25))
                fragments(activity.supportFragmentManager.fragments).filterIsInstance<DialogFragment>()
                    .forEach { if (shown.add(it.javaClass.simpleName)) println("start: dialog ${it.javaClass.simpleName}") }
                url = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().singleOrNull()?.webView
                    ?.let { shadowOf(it).lastLoadedUrl }
                if (url != null && model.tabsFlow.value.isNotEmpty() && --left == 0) break
                Thread.sleep(25)
            }
            println("start: home page loaded ${url ?: "(none)"}")
            model.tabsFlow.value.forEach { println("start: tab ${it.name} -> ${it.url}${if (it.isSelected) " (selected)" else ""}") }
            ShadowToast.getTextOfLatestToast()?.let { println("start: toast $it") }
            controller.pause().stop().destroy()
        } finally {
            server?.let { System.clearProperty("ralrivan.server"); it.stop() }
        }
    }
}
