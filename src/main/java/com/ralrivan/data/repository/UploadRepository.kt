/*
 * Declares a suspending upload that reports progress through onProgress, and a cancel that does
 * not suspend.
 */
package com.ralrivan.data.repository

import com.ralrivan.presentation.shutter.uploader.model.UploadState
import java.io.InputStream

interface UploadRepository {
    fun cancel()
    suspend fun uploadFile(videoId: String, uploadUrl: String, videoInputStream: InputStream, fileLength: Long, onProgress: (Pair<UploadState, Int?>) -> Unit)
}
