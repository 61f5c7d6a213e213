/*
 * Wraps the blocking advertising ID lookup in suspend functions. Each call suspends, runs the
 * lookup in a coroutine on the IO dispatcher through launchSafely, and resumes with the result, or
 * with null if the lookup throws.
 */
package device

import android.content.Context
import app.util2.launchSafely
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal object AdIdHelper {
    /**
     * 取得广告ID
     */
    suspend fun getAdvertisingId(context: Context): String? {
        // The caller stays suspended until the IO coroutine resumes it. Any Exception from
        // getAdvertisingIdInfo becomes a null result instead of an error.
        return suspendCoroutine { continuation ->
            launchSafely(CoroutineScope(Dispatchers.IO)) {
                try {
                    continuation.resumeWith(Result.success(AdvertisingIdClient.getAdvertisingIdInfo(context).id))
                } catch (ignore: Exception) {
                    continuation.resumeWith(Result.success(null))
                }
            }
        }
    }
    
    /**
     * 取得广告Info
     */
    suspend fun getAdvertisingInfo(context: Context): AdvertisingIdClient.Info? {
        // Works like getAdvertisingId but returns the whole Info object rather than only its id.
        return suspendCoroutine { continuation ->
            launchSafely(CoroutineScope(Dispatchers.IO)) {
                try {
                    continuation.resumeWith(Result.success(AdvertisingIdClient.getAdvertisingIdInfo(context)))
                } catch (ignore: Exception) {
                    continuation.resumeWith(Result.success(null))
                }
            }
        }
    }
}
