package uistate

/** State of a DortaLor calendar or settings request: not started, running, done with a value, or failed. */
sealed class CalendarUiState {
    data object Initial : CalendarUiState()
    data object Loading : CalendarUiState()
    data class Success(val value: Any?) : CalendarUiState()
    data class Failure(val error: Throwable) : CalendarUiState()
}
