package effect

import com.ralrivan.presentation.webview.jsinterface.model.DortaLorPersonalModeData

/** What the main tab's page asks for through its "dortalor" bridge. */
sealed class UiEffect {
    /** Refresh the personal widget's data. */
    data object UpdateWidgetData : UiEffect()

    /** The page changed the user's personal mode. */
    data class PersonalModeChanged(val data: DortaLorPersonalModeData) : UiEffect()
}
