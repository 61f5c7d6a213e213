/*
 * Outcomes of a location request: no permission, a possibly null fix, or an error whose cause may
 * be null.
 */
package location2

import android.location.Location

sealed class LocationResult {
    data object NoPermission : LocationResult()

    data class Success(val location: Location?) : LocationResult()

    data class Error(val e: Throwable?) : LocationResult()
}
