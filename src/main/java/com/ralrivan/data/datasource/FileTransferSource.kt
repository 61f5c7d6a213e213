/*
 * Declares file transfers that return Flows: a suspending download, a suspending upload, and a
 * cache clear that does not suspend.
 */
package com.ralrivan.data.datasource

import com.ralrivan.presentation.shutter.uploader.model.UploadState
import java.io.InputStream
import kotlinx.coroutines.flow.Flow
import retrofit2.Response

interface FileTransferSource {
    suspend fun downloadFile(url: String): Flow<Any?>
    fun clearCache()
    /**
     * Upload progress comes back through onProgress as a state paired with a nullable number.
     */
    suspend fun uploadFile(fileName: String, url: String, inputStream: InputStream, contentLength: Long, onProgress: (Pair<UploadState, Int?>) -> Unit): Flow<Response<*>?>
}
