/*
 * Pairs an Android Location fix with the LocationSource value it is tagged with.
 */
package location

import android.location.Location

data class LocationInfo(
    val type: LocationSource,
    val location: Location,
)
