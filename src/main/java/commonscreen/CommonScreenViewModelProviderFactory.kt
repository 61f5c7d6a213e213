/*
 * Creates the screen's ViewModel through an assisted factory. On every create call, a validator is
 * built from screenType and passed along with the SavedStateHandle.
 */
package commonscreen

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.validation.AppValidatorFactory

class CommonScreenViewModelProviderFactory(
    owner: SavedStateRegistryOwner,
    private val assistedFactory: CommonScreenAssistedFactory,
    private val validatorFactory: AppValidatorFactory,
    private val screenType: String,
    defaultArgs: Bundle?
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        val baseClient = validatorFactory.create(screenType)
        // key and modelClass are not used, so the returned instance is whatever assistedFactory
        // builds, cast to T.
        return assistedFactory.create(baseClient, handle) as T
    }
}
