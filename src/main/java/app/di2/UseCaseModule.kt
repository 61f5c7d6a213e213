/*
 * Builds use cases in the singleton component by wrapping injected repositories. Five of them take
 * SyncRepository, two take only DortalorRepository, and one takes DortalorRepository together with
 * HomeRepository. None of the providers is scoped, so each injection gets a new use case around
 * the repository instance Hilt supplies.
 */
package app.di2

import app.deeplink3.DeepLinkResolver
import app.misc.GetDortaLorCalendarDayInfoUseCase
import app.misc.LogoutUseCase
import app.misc.MarketingUpdateUseCase
import app.misc.MyPageUseCase
import app.misc.UserDataClearer
import app.misc.UserTextWriter
import app.misc.DortaLorCalendarUseCase
import app.misc.DortaLorCalendarUseCase2
import com.ralrivan.data.repository.SyncRepository
import com.ralrivan.data.repository.HomeRepository
import com.ralrivan.data.repository.DortalorRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * UseCase를 제공하는 Hilt 모듈
 */
@Module
@InstallIn(SingletonComponent::class)
object UseCaseModule {

  /**
   * Provides UserTextWriter use case
   */
  @Provides
  fun provideLoginUseCase(
    repository: SyncRepository
  ): UserTextWriter {
    // Each request builds a new UserTextWriter over the injected SyncRepository.
    return UserTextWriter(repository)
  }

  /**
   * Provides UserDataClearer use case
   */
  @Provides
  fun provideLogoutUseCase(
    repository: SyncRepository
  ): UserDataClearer {
    // UserDataClearer wraps the same SyncRepository type that UserTextWriter uses.
    return UserDataClearer(repository)
  }

  /**
   * Provides DortaLorCalendarUseCase
   */
  @Provides
  fun provideDortaLorUseCase(
    dortaLorRepository: DortalorRepository
  ): DortaLorCalendarUseCase {
    // One of the two use cases built from DortalorRepository alone.
    return DortaLorCalendarUseCase(dortaLorRepository)
  }

  /**
   * Provides GetDortaLorCalendarDayInfoUseCase
   */
  @Provides
  fun provideDortaLorStatusUseCase(
    repository: DortalorRepository
  ): GetDortaLorCalendarDayInfoUseCase {
    // Uses the same DortalorRepository type as DortaLorCalendarUseCase, but builds a separate use
    // case around it.
    return GetDortaLorCalendarDayInfoUseCase(repository)
  }

  /**
   * Provides MyPageUseCase
   */
  @Provides
  fun provideMyPageUseCase(
    repository: SyncRepository
  ): MyPageUseCase {
    // MyPageUseCase is backed by SyncRepository as well.
    return MyPageUseCase(repository)
  }

  /**
   * Provides LogoutUseCase
   */
  @Provides
  fun provideCouponUseCase(
    repository: SyncRepository
  ): LogoutUseCase {
    // The return type is LogoutUseCase, built over SyncRepository.
    return LogoutUseCase(repository)
  }

  /**
   * Provides DortaLorCalendarUseCase2
   */
  @Provides
  fun provideDortaLorPeriodUseCase(
    dortaLorRepository: DortalorRepository,
    dortaLorPeriodRepository: HomeRepository
  ): DortaLorCalendarUseCase2 {
    // Both repositories are passed by position, DortalorRepository first, so swapping them changes
    // what the use case receives.
    return DortaLorCalendarUseCase2(dortaLorRepository, dortaLorPeriodRepository)
  }

  /**
   * Provides MarketingUpdateUseCase
   */
  @Provides
  fun provideAddressUseCase(
    repository: SyncRepository
  ): MarketingUpdateUseCase {
    // MarketingUpdateUseCase is the fifth use case here that is backed by SyncRepository.
    return MarketingUpdateUseCase(repository)
  }

  /**
   * EntryPoint for accessing DeepLinkResolver
   */
  @EntryPoint
  @InstallIn(SingletonComponent::class)
  interface HandlerProvider {
    /**
     * Lets callers outside injection obtain DeepLinkResolver from the singleton component.
     */
    fun handler(): DeepLinkResolver
  }
}
