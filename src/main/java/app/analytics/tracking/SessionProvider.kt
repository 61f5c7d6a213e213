/*
 * Manages install identifiers and the user agent in the preference store and exposes them as
 * flows. The session and unique ids are created lazily by the first ensure call and then reused,
 * until resetSessionId replaces the session id. Apart from initializeDeviceIds, each method does
 * its store work as soon as it is called, so the write happens even if the returned flow is never
 * collected.
 */
package app.analytics.tracking

import android.content.Context
import app.prefs.PreferenceKey.PREFERENCE_SESSION_ID
import app.prefs.PreferenceKey.PREFERENCE_UNIQUE_ID
import app.prefs.PreferenceKey.PREFERENCE_USER_AGENT
import app.prefs.PreferenceStore
import device.AdIdHelper
import java.security.SecureRandom
import java.util.UUID
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOf

class SessionProvider(
    private val prefUtil: PreferenceStore,
    private val context: Context,
) : AppInfoLocalDataSource {
    override fun setUserAgent(userAgent: String): Flow<Boolean> {
        prefUtil.putValue(PREFERENCE_USER_AGENT, userAgent)
        return flowOf(true)
    }

    override fun resetSessionId(): Flow<Boolean> {
        // Overwrites the session id every time. 64 random bytes become a 128-character lowercase
        // hex string.
        prefUtil.putValue(PREFERENCE_SESSION_ID, generateRandomHex(64))
        return flowOf(true)
    }

    override fun ensureSessionId(): Flow<String> {
        if (prefUtil.contains(PREFERENCE_SESSION_ID).not()) {
            prefUtil.putValue(PREFERENCE_SESSION_ID, generateRandomHex(64))
        }
        return flowOf(
            prefUtil.getValue(PREFERENCE_SESSION_ID, "") as String
        )
    }

    override fun initializeDeviceIds(): Flow<String?> = channelFlow {
        val advertisingId = AdIdHelper.getAdvertisingId(context)

        trySend(advertisingId)

        // Keeps the flow open after its single value until the collector cancels. Collection never
        // completes on its own, so a collector must cancel it, for example by taking the first
        // value.
        awaitClose()
    }

    override fun ensureUniqueId(): Flow<String> {
        if (prefUtil.contains(PREFERENCE_UNIQUE_ID).not()) {
            prefUtil.putValue(PREFERENCE_UNIQUE_ID, generateUuid())
        }
        return flowOf(prefUtil.getValue(PREFERENCE_UNIQUE_ID, "") as String)
    }

    override fun getUserAgent(): Flow<String?> {
        return flowOf(prefUtil.getValue(PREFERENCE_USER_AGENT, "") as String?)
    }

    private fun generateRandomHex(byteLength: Int): String {
        val secureRandom = SecureRandom.getInstanceStrong()
        val randomBytes = ByteArray(byteLength)
        secureRandom.nextBytes(randomBytes)
        return randomBytes.toHexString()
    }

    private fun generateUuid(): String {
        val uuid = UUID.randomUUID()
        return uuid.toString()
    }

    private fun ByteArray.toHexString(): String {
        return joinToString("") { it.toHexStringByte() }
    }

    private fun Byte.toHexStringByte(): String {
        // %02x renders each byte as two hex digits and treats negatives as unsigned, so -1 becomes
        // "ff" and 10 becomes "0a".
        return String.format("%02x", this)
    }
}
