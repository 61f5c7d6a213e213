package app.di2

import app.di.EventLogger
import android.content.Context
import telrilor.repository.TelriLorRepository
import app.common.LinkEventLogger
import app.deeplink3.CydaRiaRepository
import app.deeplink4.DeepLinkHandler
import app.misc.GoodsDetailChecker
import app.coroutine.IoDispatcher
import app.braze.BrazeService
import analytics.BridgeService
import com.ralrivan.data.repository.ActiveRepository
import com.ralrivan.data.repository.ApiRepository
import com.ralrivan.data.repository.CalendarRepository
import com.ralrivan.data.repository.ConfigRepository
import com.ralrivan.data.repository.ConnectionRepository
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.ReadyRepository
import com.ralrivan.data.repository.SwitchRepository
import com.ralrivan.data.repository.ValidityFlagRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Application 레벨의 의존성을 제공하는 Hilt 모듈
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    
    /**
     * 이벤트 로거 제공
     */
    @Provides
    fun provideEventLogger(): EventLogger {
        // Unscoped, so each injection creates a separate EventLogger.
        return EventLogger()
    }
    
    /**
     * MarketingLink UseCase 제공
     */
    @Provides
    @Singleton
    fun provideMarketingLinkUseCase(
      marketingLinkRepository: ApiRepository,
      devModeBridge: LinkEventLogger,
      @IoDispatcher ioDispatcher: kotlinx.coroutines.CoroutineDispatcher
    ): DeepLinkHandler {
        // Arguments are passed by position: ApiRepository, then LinkEventLogger, then
        // IoDispatcher.
        return DeepLinkHandler(marketingLinkRepository, devModeBridge, ioDispatcher)
    }
    
    /**
     * NavigatorHelper 제공 (the Braze client)
     */
    @Provides
    fun provideNavigator(
        @ApplicationContext context: Context
    ): BrazeService {
        // Given the application context rather than an activity context, so the helper holds no
        // activity reference.
        return BrazeService(context)
    }
    
    /**
     * EntryPoint 인터페이스 - BridgeService 접근용
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface BridgeProvider {
        /**
         * Lets non-injected code fetch BridgeService from the singleton component.
         */
        fun bridge(): BridgeService
    }

    /**
     * EntryPoint 인터페이스 - TelriLorRepository 접근용
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AppServiceProvider {
        /**
         * appService() returns TelriLorRepository; Hilt resolves the return type, not the name.
         */
        fun appService(): TelriLorRepository
    }

    /**
     * EntryPoint 인터페이스 - ConfigRepository 접근용
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ConfigRepositoryProvider {
        /**
         * Lets non-injected code fetch ConfigRepository from the singleton component.
         */
        fun configRepository(): ConfigRepository
    }

    /**
     * EntryPoint 인터페이스 - CydaRiaRepository 접근용
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface EventLoggerProvider {
        /**
         * Entry point methods are matched by return type, so eventLogger() returns
         * CydaRiaRepository, not EventLogger.
         */
        fun eventLogger(): CydaRiaRepository
    }

    /**
     * EntryPoint 인터페이스 - ActiveRepository 접근용
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface MemberRepositoryProvider {
        /**
         * memberRepository() returns ActiveRepository.
         */
        fun memberRepository(): ActiveRepository
    }

    /**
     * EntryPoint 인터페이스 - GoodsDetailChecker 접근용
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ProgressUseCaseProvider {
        /**
         * progressUseCase() returns GoodsDetailChecker.
         */
        fun progressUseCase(): GoodsDetailChecker
    }

    /**
     * EntryPoint 인터페이스 - ConnectionRepository 접근용
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface DeviceRepositoryProvider {
        /**
         * deviceRepository() returns ConnectionRepository.
         */
        fun deviceRepository(): ConnectionRepository
    }

    /**
     * EntryPoint 인터페이스 - ValidityFlagRepository 접근용
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface SearchRepositoryProvider {
        /**
         * searchRepository() returns ValidityFlagRepository.
         */
        fun searchRepository(): ValidityFlagRepository
    }

    /**
     * EntryPoint 인터페이스 - SwitchRepository 접근용
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ProductRepositoryProvider {
        /**
         * productRepository() returns SwitchRepository.
         */
        fun productRepository(): SwitchRepository
    }

    /**
     * EntryPoint 인터페이스 - ReadyRepository 접근용
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ReviewRepositoryProvider {
        /**
         * reviewRepository() returns ReadyRepository.
         */
        fun reviewRepository(): ReadyRepository
    }

    /**
     * EntryPoint 인터페이스 - NavigatorHelper 접근용
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface NavigatorProvider {
        /**
         * NavigatorHelper (BrazeService) is unscoped, so every navigator() call builds a new one.
         */
        fun navigator(): BrazeService
    }

    /**
     * appConfigRepository() returns LocationRepository.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AppConfigProvider {
        fun appConfigRepository(): LocationRepository
    }

    /**
     * storeRepository() returns CalendarRepository.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface StoreRepositoryProvider {
        fun storeRepository(): CalendarRepository
    }

    /**
     * EntryPoint 인터페이스 - MarketingLink UseCase 접근용
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface MarketingLinkUseCaseProvider {
        /**
         * One handler for the app: the link the launcher received is the one a page render matches.
         */
        fun marketingLinkUseCase(): DeepLinkHandler
    }
}
