/*
 * Builds the app's HTTP stack in three layers: qualified OkHttpClient variants made by
 * OkHttpClientBuilder through an HttpClientManager, Retrofit instances that wrap a chosen client
 * with the shared Gson, RetrofitBuildManager and ApiErrorHandler, and API interfaces created from
 * a chosen Retrofit. The qualifier on each parameter picks the client or Retrofit, and that choice
 * decides which interceptors a service's requests pass through. No provider here is scoped, so
 * each injection rebuilds its whole chain, down to a new HttpClientManager and client.
 */
package app.di2

import android.content.Context
import app.telrilor.TelriLorApi
import app.api.error.ApiErrorMapper
import app.api.ApiErrorHandler
import app.api.service.CalendarApiService
import app.api.service.DeviceApi
import app.api.service.ReviewApi
import app.api.service.DortaLorHomeApiService
import app.api.service.OrderLogApi
import app.cart.CartApi
import app.legacy.LegacyApiService
import app.legacy.MarketingApi
import api.MyPageApi
import app.network.RetrofitBuildManager
import app.network.RetrofitFactory
import app.network2.UploadApi
import app.network2.VideoPostApi
import app.network3.HttpClientManager
import app.network3.OkHttpClientFactory
import app.remote.api.AppConfigService
import app.remote.api.JaldeRoService
import api.ui.TabApi
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * 네트워크 관련 의존성을 제공하는 Hilt 모듈
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

  /**
   * Provide OkHttpClient with AuthInterceptor
   */
  @Provides
  fun provideHttpClient(
    @ApplicationContext context: Context,
    httpClientManager: HttpClientManager
  ): OkHttpClient {
    // The unqualified client adds only AuthInterceptor. It backs the unqualified Retrofit, which
    // eleven of the fifteen services below use.
    return OkHttpClientBuilder.buildClient(context = context, okHttpClientManager = httpClientManager)
  }

  /**
   * Provide OkHttpClient with the connection close interceptor
   */
  @Provides
  @ConnectionCloseClient
  fun provideHttpClientWithLogging(
    @ApplicationContext context: Context,
    httpClientManager: HttpClientManager
  ): OkHttpClient {
    // Adds the connection-close interceptor and no AuthInterceptor. This client backs
    // @ErrorHandlerRetrofit.
    return OkHttpClientBuilder.buildClientWithListInterceptor(context = context, okHttpClientManager = httpClientManager)
  }

  /**
   * Provide OkHttpClient without interceptors
   */
  @Provides
  @PlainClient
  fun provideHttpClientWithAuth(
    @ApplicationContext context: Context,
    httpClientManager: HttpClientManager
  ): OkHttpClient {
    // Adds no interceptors but keeps the shared cookie jar. It backs @S3Retrofit, so UploadApi
    // requests get no authorization header from this module.
    return OkHttpClientBuilder.buildPlainClient(context = context, okHttpClientManager = httpClientManager)
  }

  /**
   * Provide OkHttpClient with AuthInterceptor and the platform header interceptor
   */
  @Provides
  @HeaderClient
  fun provideHttpClientWithHeaders(
      @ApplicationContext context: Context,
    httpClientManager: HttpClientManager
  ): OkHttpClient {
    // AuthInterceptor plus the platform header interceptor. It backs @HeaderRetrofit, which the
    // Legacy, Cart and MyPage APIs use.
    return OkHttpClientBuilder.buildClientWithAllInterceptors(context = context, okHttpClientManager = httpClientManager)
  }

  /**
   * Provide OkHttpClient with the access token interceptor
   */
  @Provides
  @AccessTokenClient
  fun provideHttpClientWithRetry(
    @ApplicationContext context: Context,
    httpClientManager: HttpClientManager
  ): OkHttpClient {
    // Uses the access token interceptor in place of AuthInterceptor, so AuthInterceptor's 401
    // logout and cookie deletion do not apply here. It backs @ProductionRetrofit.
    return OkHttpClientBuilder.buildClientWithNetwork(context = context, okHttpClientManager = httpClientManager)
  }

  /**
   * Provide OkHttpClient with the cookie interceptor and without cookie jar
   */
  @Provides
  @CookieHeaderClient
  fun provideHttpClientWithCache(
    @ApplicationContext context: Context,
    httpClientManager: HttpClientManager
  ): OkHttpClient {
    // The only client built with a null cookie jar; its cookie interceptor handles cookies
    // instead. It backs @ConfiguredRetrofit.
    return OkHttpClientBuilder.buildClientWithoutInterceptor(context = context, okHttpClientManager = httpClientManager)
  }

  /**
   * Binds HttpClientManager to OkHttpClientFactory. The binding is unscoped, so every client
   * provider above gets its own factory.
   */
  @Provides
  fun provideHttpClientManager(): HttpClientManager = OkHttpClientFactory()

  /**
   * RetrofitFactory serves every Retrofit provider here except the S3 one, which takes no build
   * manager.
   */
  @Provides
  fun provideRetrofitBuildManager(): RetrofitBuildManager = RetrofitFactory()

  /**
   * Provide Gson for API serialization
   */
  @Provides
  fun provideGson(): Gson {
    // The quoted 'T' and 'Z' are output as literal characters, so no real zone offset is written
    // or parsed.
    return GsonBuilder()
      .setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
      .create()
  }

  /**
   * Provide ApiErrorHandler for error handling
   */
  @Provides
  fun provideApiErrorHandler(): ApiErrorHandler {
    // ApiErrorMapper is the error handler passed to every Retrofit except @S3Retrofit.
    return ApiErrorMapper()
  }

  /**
   * Provide Retrofit instance
   */
  @Provides
  fun provideRetrofit(
    httpClient: OkHttpClient,
    gson: Gson,
    retrofitBuildManager: RetrofitBuildManager,
    apiErrorHandler: ApiErrorHandler
      ): Retrofit {
    // The unqualified, header and error-handler Retrofits all come from createFallbackRetrofit, so
    // they differ only in the OkHttpClient they wrap.
    return OkHttpClientBuilder.createFallbackRetrofit(
      httpClient = httpClient,
      gson = gson,
      retrofitBuildManager = retrofitBuildManager,
      apiErrorHandler = apiErrorHandler
    )
  }

  /**
   * Provide Retrofit instance
   */
  @Provides
  @HeaderRetrofit
  fun provideRetrofitWithHeaders(
    @HeaderClient httpClient: OkHttpClient,
    gson: Gson,
    retrofitBuildManager: RetrofitBuildManager,
    apiErrorHandler: ApiErrorHandler
  ): Retrofit {
    // The same fallback factory as the unqualified Retrofit, but over @HeaderClient, so requests
    // also carry the platform headers.
    return OkHttpClientBuilder.createFallbackRetrofit(
      httpClient = httpClient,
      gson = gson,
      retrofitBuildManager = retrofitBuildManager,
      apiErrorHandler = apiErrorHandler
    )
  }

  /**
   * Provide LegacyApiService implementation
   */
  @Provides
  fun provideLegacyApi(
    @HeaderRetrofit retrofit: Retrofit): LegacyApiService {
      // Goes through createService. The Upload, VideoPost and DortaLorHome providers call
      // retrofit.create directly instead.
      return OkHttpClientBuilder.createService(retrofit, LegacyApiService::class.java)
  }

  /**
   * Provide Retrofit instance
   */
  @Provides
  @ErrorHandlerRetrofit
  fun provideRetrofitWithErrorHandler(
    @ConnectionCloseClient httpClient: OkHttpClient,
    gson: Gson,
    retrofitBuildManager: RetrofitBuildManager,
    apiErrorHandler: ApiErrorHandler):
    Retrofit {
    // Wraps @ConnectionCloseClient, so requests through this Retrofit send no linkage-token
    // authorization header. No service in this module asks for it.
    return OkHttpClientBuilder.createFallbackRetrofit(
      httpClient = httpClient,
      gson = gson,
      retrofitBuildManager = retrofitBuildManager,
      apiErrorHandler = apiErrorHandler
    )
  }

  /**
   * Provide Retrofit instance
   */
  @Provides
  @ProductionRetrofit
  fun provideRetrofitWithRetry(
    @AccessTokenClient httpClient: OkHttpClient,
    gson: Gson,
    retrofitBuildManager: RetrofitBuildManager,
    apiErrorHandler: ApiErrorHandler
  ): Retrofit {
    // The only Retrofit built with createProductionRetrofit, and the only one over
    // @AccessTokenClient.
    return OkHttpClientBuilder.createProductionRetrofit(
      httpClient = httpClient,
      gson = gson,
      retrofitBuildManager = retrofitBuildManager,
      apiErrorHandler = apiErrorHandler
    )
  }

  /**
   * Provide AppConfigService implementation
   */
  @Provides
  fun provideAppConfigService(
    retrofit: Retrofit): AppConfigService {
      // Uses the unqualified Retrofit, so it gets AuthInterceptor but not the platform header
      // interceptor.
      return OkHttpClientBuilder.createService(retrofit, AppConfigService::class.java)
  }

  /**
   * Provide Cart API implementation
   */
  @Provides
  fun provideCartApi(
    @HeaderRetrofit retrofit: Retrofit): CartApi {
      // Uses @HeaderRetrofit, so cart requests get both AuthInterceptor and the platform header
      // interceptor.
      return OkHttpClientBuilder.createService(retrofit, CartApi::class.java)
  }

  /**
   * Provide Retrofit instance
   */
  @Provides
  @ConfiguredRetrofit
  fun provideRetrofitWithCache(
    @CookieHeaderClient httpClient: OkHttpClient,
    gson: Gson,
    retrofitBuildManager: RetrofitBuildManager,
    apiErrorHandler: ApiErrorHandler
  ): Retrofit {
    // The only caller of createConfiguredRetrofit; it pairs that factory with the
    // cookie-interceptor client.
    return OkHttpClientBuilder.createConfiguredRetrofit(
      httpClient = httpClient,
      gson = gson,
      retrofitBuildManager = retrofitBuildManager,
      apiErrorHandler = apiErrorHandler
    )
  }

  /**
   * Provide Marketing API implementation
   */
  @Provides
  fun provideMarketingApi(
    retrofit: Retrofit): MarketingApi {
      // Marketing requests go through the unqualified, AuthInterceptor-only chain.
      return OkHttpClientBuilder.createService(retrofit, MarketingApi::class.java)
  }

  /**
   * Provide MyPage API implementation
   */
  @Provides
  fun provideMyPageApi(
    @HeaderRetrofit retrofit: Retrofit): MyPageApi {
      // MyPage shares the header chain with LegacyApiService and CartApi.
      return OkHttpClientBuilder.createService(retrofit, MyPageApi::class.java)
  }

  /**
   * Provide Retrofit instance without RetrofitBuildManager and ApiErrorHandler
   */
  @Provides
  @S3Retrofit
  fun provideRetrofitPlain(
    @PlainClient httpClient: OkHttpClient,
    gson: Gson): Retrofit {
    // Built from only the plain client and Gson, so this Retrofit has no ApiErrorHandler and adds
    // no auth header.
    return OkHttpClientBuilder.createS3Retrofit(
      httpClient = httpClient,
      gson = gson)
  }

  /**
   * Provide Tab API implementation
   */
  @Provides
  fun provideTabApi(
    retrofit: Retrofit): TabApi {
    // Tab requests use the unqualified AuthInterceptor-only chain.
    return OkHttpClientBuilder.createService(retrofit, TabApi::class.java)
  }

  /**
   * Provide Upload API implementation
   */
  @Provides
  fun provideUploadApi(
    @S3Retrofit retrofit: Retrofit): UploadApi {
    // The only consumer of @S3Retrofit here, so uploads leave without the linkage token.
    return retrofit.create(UploadApi::class.java)
  }

  /**
   * Provide VideoPost API implementation
   */
  @Provides
  fun provideVideoPostApi(
    retrofit: Retrofit): VideoPostApi {
    // Unlike UploadApi, VideoPostApi uses the unqualified Retrofit, so its requests do carry the
    // AuthInterceptor header.
    return retrofit.create(VideoPostApi::class.java)
  }

  /**
   * Provide DortaLorHomeApiService implementation
   */
  @Provides
  fun provideDortaLorHomeApiService(
    retrofit: Retrofit): DortaLorHomeApiService {
    // Created from the unqualified Retrofit, so it gets AuthInterceptor only.
    return retrofit.create(DortaLorHomeApiService::class.java)
  }

  /**
   * Provide CalendarApiService implementation
   */
  @Provides
  fun provideCalendarApiService(
    retrofit: Retrofit): CalendarApiService {
      // Calendar, order log, review, device, JaldeRo and TelriLor services all share the
      // unqualified Retrofit.
      return OkHttpClientBuilder.createService(retrofit, CalendarApiService::class.java)
  }

  /**
   * Provide the order log API implementation
   */
  @Provides
  fun provideOrderLogApi(
    retrofit: Retrofit): OrderLogApi {
      // Same AuthInterceptor-only chain as CalendarApiService.
      return OkHttpClientBuilder.createService(retrofit, OrderLogApi::class.java)
  }

  /**
   * Provide Review API implementation
   */
  @Provides
  fun provideReviewApi(
    retrofit: Retrofit): ReviewApi {
      // Reviews use the unqualified chain; a 401 here triggers AuthInterceptor's logout broadcast.
      return OkHttpClientBuilder.createService(retrofit, ReviewApi::class.java)
  }

  /**
   * Provide Device API implementation
   */
  @Provides
  fun provideDeviceApi(
    retrofit: Retrofit): DeviceApi {
    // Device calls also go through AuthInterceptor's token refresh on expired tokens.
    return OkHttpClientBuilder.createService(retrofit, DeviceApi::class.java)
  }

  /**
   * Provide JaldeRo API implementation
   */
  @Provides
  fun provideJaldeRoService(
    retrofit: Retrofit): JaldeRoService {
    // JaldeRo requests use the unqualified Retrofit.
    return OkHttpClientBuilder.createService(retrofit, JaldeRoService::class.java)
  }

  /**
   * Provide TelriLor API implementation
   */
  @Provides
  fun provideTelriLorApi(
    retrofit: Retrofit): TelriLorApi {
    // TelriLor requests use the unqualified Retrofit.
    return OkHttpClientBuilder.createService(retrofit, TelriLorApi::class.java)
  }

  /**
   * EntryPoint for accessing LegacyApiService
   */
  @EntryPoint
  @InstallIn(SingletonComponent::class)
  interface LegacyApiProvider {
    /**
     * Lets code that is not injected fetch LegacyApiService. Because the chain is unscoped, each
     * call builds a new header client and Retrofit.
     */
    fun legacyApi(): LegacyApiService
  }
}
