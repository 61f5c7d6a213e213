/*
 * Uploads a file through the transfer source and, on every value the upload flow emits, checks the
 * shared upload-status store for that file name. Once the store reports the file as completed, it
 * collects a download flow for the same name and discards its results. uploadFile suspends until
 * the upload flow finishes, including any download collections started along the way.
 */
package com.ralrivan.data.repository

import javax.inject.Inject
import app.shutter.UploadStatusStore
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.datasource.FileTransferSource
import com.ralrivan.presentation.shutter.uploader.model.UploadState
import kotlinx.coroutines.flow.FlowCollector
import java.io.InputStream

class DortaLorUploadRepositoryImpl @Inject constructor(
    private val dataSource: FileTransferSource
) : UploadRepository {
    override suspend fun uploadFile(
        file: String,
        fileExt: String,
        fis: InputStream,
        fileSize: Long,
        progressCallback: (Pair<UploadState, Int?>) -> Unit
    ) {
        dataSource.uploadFile(file, fileExt, fis, fileSize, progressCallback)
            .collect(CompletionStatusCollector(file, this))
    }
    override fun cancel() {
        dataSource.clearCache()
    }

    private class CompletionStatusCollector(
        private val fileName: String,
        private val repository: DortaLorUploadRepositoryImpl
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Submits the request once the stored status reads "completed".
            if (UploadStatusStore.instance.getUploadType(fileName) == "COMPLETED".lowercase()) {
                repository.submitRequest(fileName)
            }
        }
    }

    private object NoOpResultCollector : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {}
    }

    /**
     * Collects the download flow only for its side effects; each emitted value is dropped.
     */
    suspend fun submitRequest(fileName: String) {
        dataSource.downloadFile(fileName)
            .collect(NoOpResultCollector)
    }
}
