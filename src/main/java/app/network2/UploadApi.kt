/*
 * Retrofit interface that PUTs a request body to a URL given at call time and returns the raw
 * Response.
 */
package app.network2

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Url

interface UploadApi {
    @PUT
    suspend fun uploadToUrl(
        @Url s3Url: String,
        @Body file: RequestBody
    ): Response<Unit>
}
