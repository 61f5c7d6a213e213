package com.ralrivan

import android.content.ComponentName
import org.robolectric.Shadows.shadowOf

/**
 * The application Robolectric starts in tests (it picks `Test` + the manifest's class): the app itself, started
 * as in a fresh process.
 * - Firebase Sessions' lifecycle service can't be bound: Robolectric would hand its client a null binder, and the
 *   client's next message throws on a Firebase thread, where Crashlytics' handler ends the test JVM.
 * - AppsFlyer's SDK singleton is made anew: it keeps the first context it saw, so a later test's app would read and
 *   write an earlier test's preferences.
 */
class TestAPPlication : APPlication() {
    override fun onCreate() {
        shadowOf(this).declareComponentUnbindable(ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"))
        val sdk = Class.forName("com.appsflyer.internal.AFb1vSDK")
        sdk.declaredFields.filter { it.type == sdk && java.lang.reflect.Modifier.isStatic(it.modifiers) }
            .forEach { it.isAccessible = true; it.set(null, sdk.getDeclaredConstructor().newInstance()) }
        super.onCreate()
    }
}
