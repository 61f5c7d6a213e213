/*
 * Sealed set naming which widget to refresh: period or personal.
 */
package effect

sealed class UpdateWidgetEvent {
    data object UpdatePeriodWidget : UpdateWidgetEvent()
    data object UpdatePersonalWidget : UpdateWidgetEvent()
}
