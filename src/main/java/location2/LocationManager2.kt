package location2

import kotlinx.coroutines.flow.Flow

/** The device's location (FusedLocationSource); each flow sends one LocationResult. */
interface LocationManager2 {
    /** The last known fix, if not older than [maxAge] ms. */
    fun getLastLocation(maxAge: Long?): Flow<LocationResult>

    /** A fresh fix within [timeout] ms; a cached one not older than [maxCacheAge] ms will do. */
    fun getCurrentLocation(timeout: Long?, maxCacheAge: Long?): Flow<LocationResult>
}
