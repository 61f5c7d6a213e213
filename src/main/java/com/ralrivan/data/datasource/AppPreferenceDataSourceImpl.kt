/*
 * Implements SessionStore over three backends. Synchronous reads and writes go through a
 * PreferenceStore built from the application context. The one suspending read goes to the injected
 * PreferenceDataStore. setSessionId copies text to the system clipboard rather than storing it.
 */
package com.ralrivan.data.datasource

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import kotlinx.coroutines.flow.first
import app.prefs.PreferenceKey
import app.prefs.PreferenceStore
import dagger.hilt.android.qualifiers.ApplicationContext
import datastore.PreferenceDataStore
import datastore.observe
import javax.inject.Inject

internal class AppPreferenceDataSourceImpl @Inject constructor(
    @ApplicationContext context : Context,
    private val datastore: PreferenceDataStore
) : SessionStore {
    private val preferenceHelper : PreferenceStore
    private val clipboardManager: ClipboardManager?

    init {
        preferenceHelper = PreferenceStore(context)
        // Null if the service is not a ClipboardManager, in which case setSessionId does nothing.
        clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    }

    override fun hasSession(): Boolean {
        // Passes false as the default, and the cast throws if a non-Boolean comes back.
        return preferenceHelper.getValue(PreferenceKey.PREFERENCE_MARKETING_FLAG, false) as Boolean
    }

    override suspend fun loadSession(): Boolean {
        // Takes only the first emitted value and inverts it, so a result equal to the default true
        // yields false.
        return !datastore.observe("PREFERENCE_LAUNCH_FIRSTTIME", true).first()
    }

    override fun getSessionId(): String = preferenceHelper.getValue(PreferenceKey.PREFERENCE_LOGIN_YN, "N") as String

    override fun setSessionId(text : String) {
        val clip = ClipData.newPlainText("shopapp", text)
        if (clipboardManager is ClipboardManager) { clipboardManager.setPrimaryClip(clip) }
    }

    override fun setUserName(loginYn : String) {
        preferenceHelper.putValue(PreferenceKey.PREFERENCE_LOGIN_YN, loginYn)
    }

    companion object
}
