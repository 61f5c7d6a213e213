package com.ralrivan

import android.content.ComponentName
import org.robolectric.Shadows.shadowOf

/**
 * The application Robolectric starts in tests (it picks `Test` + the manifest's class): the app itself, started
 * as in a fresh process.
 * - Firebase Sessions' lifecycle service can't be bound: Robolectric would hand its client a null binder, and the
 *   client's next message throws on a Firebase thread, where Crashlytics' handler ends the test JVM.
 * - AppsFlyer's SDK singleton is made anew: it keeps the first context it saw, so a later test's app would read and
 *   write an earlier test's preferences. Its properties singleton too: an earlier test's AppsFlyer task can stay
 *   blocked in a preferences write while holding it, and the next app's SDK start would wait on it for good.
 * - AppsFlyer's launch event, sent when a screen resumes, can't be built on the JVM (a class it makes at run time
 *   fails to load) and its worker thread dies of it: that error is printed, not handed to Crashlytics, which would end
 *   the test JVM. Other threads' errors still go to Crashlytics.
 */
class TestAPPlication : APPlication() {
    override fun onCreate() {
        shadowOf(this).declareComponentUnbindable(ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"))
        val sdk = Class.forName("com.appsflyer.internal.AFb1vSDK")
        sdk.declaredFields.filter { it.type == sdk && java.lang.reflect.Modifier.isStatic(it.modifiers) }
            .forEach { it.isAccessible = true; it.set(null, sdk.getDeclaredConstructor().newInstance()) }
        com.appsflyer.AppsFlyerProperties.instance = null
        super.onCreate()
        val crashlytics = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            if (error.stackTrace.any { it.className.startsWith("com.appsflyer.") }) error.printStackTrace()
            else crashlytics?.uncaughtException(thread, error)
        }
    }
}
