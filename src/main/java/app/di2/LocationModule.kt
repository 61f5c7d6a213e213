/*
 * Binds LocationController for the activity-scoped Hilt component by building a
 * LocationTermsViewModel from six injected dependencies. The provider is unscoped, so each
 * injection point gets a new instance.
 */
package app.di2

import app.misc.LocationAvailabilityChecker
import app.misc.LocationTermsUseCase
import analytics.store.ReportingApi
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import location.LocationController
import location.LocationTermsViewModel
import location2.LocationManager2

/**
 * Location 모듈 관련 의존성을 제공하는 Hilt 모듈
 */
@Module
@InstallIn(ActivityComponent::class)
object LocationModule {
  
    /**
     * Parameters are passed to the constructor in this exact order, so the order must match the
     * LocationTermsViewModel constructor.
     */
    @Provides
    fun provideLocationController(
      getLocationTermsAgreeInfoUseCase: LocationTermsUseCase,
      setLocationTermsAgreeInfoUseCase: LocationAvailabilityChecker,
      locationManager: LocationManager2,
      appConfigRepository: LocationRepository,
      loggingRepository: ReportingApi,
    userRepository: SyncRepository
  ): LocationController {
        // Returns the concrete LocationTermsViewModel as its LocationController type, so consumers
        // depend only on that type.
        return LocationTermsViewModel(
            getLocationTermsAgreeInfoUseCase,
            setLocationTermsAgreeInfoUseCase,
            locationManager,
            appConfigRepository,
            loggingRepository,
            userRepository
      )
    }
}
