package errorview

import statusbar.UiError

/** What a screen's error UI offers: show an error, hide it again. */
interface LocationEvent {
    fun showError(error: UiError)

    fun hide()
}
