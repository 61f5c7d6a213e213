/*
 * Saves a theme for one widget slot by writing it into the repository's map and submitting the
 * whole map back. Each completed submit is announced on a shared flow.
 */
package app.widget.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util2.launchSafely
import com.ralrivan.data.repository.HomeRepository
import com.ralrivan.domain.model.dortalor.WidgetTheme
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest

class WidgetThemeViewModel @javax.inject.Inject constructor(
    private val dortaLorPeriodRepository: HomeRepository,
) : ViewModel() {
    /**
     * This flow has no replay or buffer, so emit drops the value when nothing is collecting;
     * observers must subscribe before saving.
     */
    private val saveEvents = MutableSharedFlow<Boolean>()
    val themeFlow: SharedFlow<Boolean> = saveEvents

    fun saveWidgetTheme(slotId: Int, widgetTheme: WidgetTheme) {
        viewModelScope.launchSafely {
            // collectLatest cancels an unfinished submit whenever a new map arrives. For example,
            // map {1=A, 2=B}, slot 2 and theme C submit {1=A, 2=C}.
            dortaLorPeriodRepository.refreshHome()
                .collectLatest { widgetConfigMap ->
                    val mapWithChangedTheme = widgetConfigMap.toMutableMap()
                        .also { it[slotId] = widgetTheme }
                    dortaLorPeriodRepository.submitForm(mapWithChangedTheme)
                    saveEvents.emit(true)
                }
        }
    }
}
