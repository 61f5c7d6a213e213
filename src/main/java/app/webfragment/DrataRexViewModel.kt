/*
 * Checks a deep link against a list of location entries and emits a Unit event when one matches.
 * checkDeepLink runs in viewModelScope, reads the entries from the repository and a Boolean
 * preference from the preference repository, then emits on the shared flow exposed through events,
 * which screens collect to react.
 */
package app.webfragment

import dagger.hilt.android.EntryPointAccessors
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.injection.DependencyProvider
import app.prefs.PreferenceKey
import app.util2.hasRegexSpecialChars
import app.util2.launchSafely
import app.util2.regexMatches
import com.ralrivan.APPlication
import com.ralrivan.data.repository.LocationRepository
import kotlinx.coroutines.flow.first

open class DrataRexViewModel @javax.inject.Inject constructor(
    val appConfigRepository: LocationRepository,
) : ViewModel() {
    /**
     * Resolved once at construction through the Hilt entry point, so APPlication.instance must
     * already be set when this view model is created.
     */
    private val preferences = EntryPointAccessors.fromApplication(APPlication.instance, DependencyProvider::class.java).getPreferenceRepository()

    private val _events = EventFlow<Unit>()

    val events get() = _events

    fun checkDeepLink(deepLink: String) {
        viewModelScope.launchSafely {
            try{
                val Intent: Uri = Uri.parse(deepLink)
                // Only links whose authority contains this fixed fragment go on; a null authority
                // also stops here.
                if (Intent.authority?.contains("shop.example") != true) {}
                else {
                    // An empty agreed list falls back to getLocations.
                    val locations: List<String> = appConfigRepository.getAgreedList().ifEmpty {
                        appConfigRepository.getLocations()
                    }

                    // The preference is read again for every matching location until one reports true
                    val result: Boolean = locations.any {
                        ((if (it.hasRegexSpecialChars()) it.regexMatches(Intent.path ?: "")
                        else false) || it == (Intent.path ?: ""))
                                && preferences.fetchFlow<Boolean>(PreferenceKey.PREFERENCE_IS_SHAKE_MEMBERSHIP_BARCODE_ON, true).first()
                    }

                    // Nothing is emitted when no entry matches or the preference is false, and any
                    // exception is caught below without emitting.
                    if(result) {
                        _events.sharedFlow.emit(Unit)
                    }
                }
            }catch(e: Exception){
                e.printStackTrace()
            }
        }
    }
}
