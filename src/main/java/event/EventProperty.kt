package event

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Event property describing where the event came from.
 * 
 * @property entrySource Entry source of the event
 * @property clickSource Click source of the event
 */
@Parcelize
data class EventProperty(
    val entrySource: String,
    val clickSource: String,
) : Parcelable
