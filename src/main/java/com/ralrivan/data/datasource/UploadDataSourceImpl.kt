/*
 * Uploads a video file to a given URL and calls a post-completion endpoint, each inside a cold
 * Flow that makes its request only when collected. uploadFile keeps the request body in a field so
 * that clearCache can cancel it later.
 */
package com.ralrivan.data.datasource

import app.network2.UploadApi
import app.network2.VideoPostApi
import com.ralrivan.data.model.api.videoupload.CancellableRequestBody
import com.ralrivan.presentation.shutter.uploader.model.UploadState
import java.io.InputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Response
import javax.inject.Inject

internal class UploadDataSourceImpl @Inject constructor(
    private val remoteService: VideoPostApi,
    private val fileServerService: UploadApi,
) : FileTransferSource {

    private var requestBody: RequestBody? = null

    override suspend fun uploadFile(fileName : String, url : String, inputStream: InputStream, fileSize : Long, logData: (state: Pair<UploadState, Int?>) -> Unit) : Flow<Response<*>?> {
        // Cancellation reports CANCELLED with no value, and progress reports UPLOADING with the
        // value truncated to Int.
        requestBody = CancellableRequestBody(
            inputStream,
            fileSize,
            "video/mp4".toMediaTypeOrNull(),
            fileName,
            onCancel = { logData(UploadState.CANCELLED to null)},
            onProgress = { logData(UploadState.UPLOADING to it.toInt()) }
        )

        return flow {
            // Reads the field at collection time, so it sends the body from the most recent
            // uploadFile call.
            val result = requestBody?.let { request ->
                fileServerService.uploadToUrl(url, request)
            }
            emit(result)
        }
    }

    override fun clearCache() {
        (requestBody as? CancellableRequestBody)?.cancel()
    }

    override suspend fun downloadFile(key: String) : Flow<Any?> = flow {
        val result = remoteService.completePost(key)
        emit(result)
    }
}
