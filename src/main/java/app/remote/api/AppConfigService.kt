/*
 * Retrofit endpoint that suspends on a GET of a static JSON path, wrapping the parsed response in
 * ApiResult.
 */
package app.remote.api

import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.navigation.AppConfigResponse
import retrofit2.http.GET

interface AppConfigService {
    @GET("/m/mtn/json/appConfig.json")
     suspend fun fetchAppConfig(): ApiResult<AppConfigResponse>
}
