package app.di2

import javax.inject.Qualifier

/*
 * NetworkModule provides six OkHttpClients and six Retrofits; the unqualified ones carry
 * AuthInterceptor, the others are told apart by these qualifiers.
 */

/** OkHttpClient without interceptors. */
@Qualifier @Retention(AnnotationRetention.BINARY) annotation class PlainClient

/** OkHttpClient that asks the server to close each connection. */
@Qualifier @Retention(AnnotationRetention.BINARY) annotation class ConnectionCloseClient

/** OkHttpClient with AuthInterceptor and the platform headers. */
@Qualifier @Retention(AnnotationRetention.BINARY) annotation class HeaderClient

/** OkHttpClient with the access token interceptor only. */
@Qualifier @Retention(AnnotationRetention.BINARY) annotation class AccessTokenClient

/** OkHttpClient without cookie jar, sending the WebView cookies itself. */
@Qualifier @Retention(AnnotationRetention.BINARY) annotation class CookieHeaderClient

/** Retrofit on the HeaderClient. */
@Qualifier @Retention(AnnotationRetention.BINARY) annotation class HeaderRetrofit

/** Retrofit on the ConnectionCloseClient. */
@Qualifier @Retention(AnnotationRetention.BINARY) annotation class ErrorHandlerRetrofit

/** Retrofit on the AccessTokenClient. */
@Qualifier @Retention(AnnotationRetention.BINARY) annotation class ProductionRetrofit

/** Retrofit on the CookieHeaderClient. */
@Qualifier @Retention(AnnotationRetention.BINARY) annotation class ConfiguredRetrofit

/** Retrofit without ApiResult adapter on the PlainClient, for uploads to absolute URLs. */
@Qualifier @Retention(AnnotationRetention.BINARY) annotation class S3Retrofit
