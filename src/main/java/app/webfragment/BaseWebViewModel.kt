/*
 * Adds URL validation to the web view model by delegating every UrlValidator call to the injected
 * validator.
 */
package app.webfragment

import androidx.lifecycle.SavedStateHandle

import app.validation.UrlValidator

import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository

abstract class BaseWebViewModel(
    appConfigRepository: LocationRepository,
    urlValidator: UrlValidator,
    val userRepository: SyncRepository,
    savedStateHandle: SavedStateHandle
) : DrataRexViewModel(
    appConfigRepository
), UrlValidator by urlValidator {

    init {
        // The stackInfo entry is read once at construction and is null when saved state has no
        // such key.
        urlValidator.setStackInfo(savedStateHandle["stackInfo"])
    }

}
