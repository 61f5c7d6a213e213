/*
 * Maps each TabUISpecResponse to a TabUiState and replaces every missing string with an empty one,
 * so no field is null. Icons get only image URLs, so iconResId stays null, and isSelected and
 * isRedDotEnabled keep their false defaults.
 */
package app.ui.tab

import com.ralrivan.data.model.api.ui.TabUISpecResponse
import event.EventProperty
import event.LogEvent

fun List<TabUISpecResponse>.toTabUiStates() = map { item ->
    TabUiState(
        id = item.id.orEmpty(),
        name = item.name.orEmpty(),
        defaultIcon = TabIcon(
            imageUrl = item.icon?.default.orEmpty(),
        ),
        selectedIcon = TabIcon(
            imageUrl = item.icon?.focus.orEmpty(),
        ),
        contentsDescription = item.contentsDescription.orEmpty(),
        url = item.url.orEmpty(),
        logEvent = LogEvent(
            eventName = item.log?.eventName.orEmpty(),
            eventProperty = EventProperty(
                entrySource = item.log?.property?.entrySource.orEmpty(),
                clickSource = item.log?.property?.clickSource.orEmpty(),
            )
        )
    )
}
