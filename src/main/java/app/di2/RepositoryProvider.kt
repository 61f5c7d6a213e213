package app.di2

import com.ralrivan.data.repository.LocationRepository

/**
 * LocationRepository Provider Interface (PipManager reads the app config's location switch)
 */
interface RepositoryProvider {
    val locationRepository: LocationRepository
}
