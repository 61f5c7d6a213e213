/*
 * The view model for the home web screen passes its dependencies to BaseWebViewModel unchanged.
 * Its only addition is an override that reports URLs as validated.
 */
package app.lanrobex

import androidx.lifecycle.SavedStateHandle
import app.dortalor.web.StackNavigationHandler
import app.webfragment.BaseWebViewModel
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository

class DortaLorHomeViewModel2 @javax.inject.Inject constructor(
    userRepository : SyncRepository,
    appConfigRepository: LocationRepository,
    dortaLorHomeValidator: StackNavigationHandler,
    savedStateHandle: SavedStateHandle,
) : BaseWebViewModel(
    appConfigRepository,
    dortaLorHomeValidator,
    userRepository,
    savedStateHandle
)  {

    /**
     * Returns true unconditionally, and nothing here inspects the URL.
     */
    override fun isUrlValidated(): Boolean {
        return true
    }
}
