package event

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Represents a logging event with a name and associated properties.
 * 
 * @property eventName The name of the event to be logged
 * @property eventProperty Additional properties for the event
 */
@Parcelize
data class LogEvent(
    val eventName: String,
    val eventProperty: EventProperty,
) : Parcelable
