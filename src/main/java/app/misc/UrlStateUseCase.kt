/*
 * Emits a ResumeHandler each time the location state changes, saying whether this URL should hide
 * the bottom navigation and the pop-up. Bottom-navigation entries that contain regex special
 * characters are matched as a regex against the URL's path, and other entries as a prefix of the
 * full URL. Pop-up entries are matched only by prefix.
 */
package app.misc

import android.net.Uri
import app.util2.hasRegexSpecialChars
import app.util2.regexMatches
import com.ralrivan.data.repository.LocationRepository
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest

class UrlStateUseCase(private val appConfigRepository: LocationRepository) {

    fun observeUrlState(url: String): Flow<ResumeHandler> {
        return callbackFlow {
            appConfigRepository.observeLocationState().collectLatest { appConfig ->
                val shouldHideBottomNav = appConfig.bottomNavigationHiddenUrlList.any {
                    if (it.hasRegexSpecialChars()) {
                        it.regexMatches(Uri.parse(url).path.toString())
                    } else {
                        url.startsWith(it)
                    }
                }

                val shouldHidePopUp =
                    appConfig.jaldeRoHiddenUrlList.any { url.startsWith(it) }

                // trySend doesn't suspend, and its result is ignored.
                trySend(ResumeHandler(shouldHideBottomNav, shouldHidePopUp))
            }

            // Reached only after the upstream collection ends, because collectLatest suspends
            // until then.
            awaitClose()
        }
    }
}
