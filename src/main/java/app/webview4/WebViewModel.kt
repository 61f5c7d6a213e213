/*
 * Exposes BaseWebViewModel for injection, passing the location and sync repositories, URL
 * validator and saved state through unchanged and adding nothing of its own.
 */
package app.webview4

import androidx.lifecycle.SavedStateHandle
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import d9.UrlValidator
import app.webfragment.BaseWebViewModel

class WebViewModel @javax.inject.Inject constructor(
    appConfigRepository: LocationRepository,
    defaultUrlValidator: UrlValidator,
    userRepository: SyncRepository,
    savedStateHandle: SavedStateHandle,
) : BaseWebViewModel(
    appConfigRepository,
    defaultUrlValidator,
    userRepository,
    savedStateHandle
)
