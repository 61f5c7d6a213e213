/*
 * Runs one background video upload job under WorkManager. It reads a source URI, an id, an upload
 * URL and a file-info array from the input data, can transcode the video to a new file, and then
 * streams that file or the original to the cart repository's upload call. Progress and failures go
 * to UploadStatusStore under the video id held in a field, which the transcoder callbacks also
 * read. doWork suspends on a CompletableDeferred until a Transcoder listener callback settles it,
 * while two collectors on UploadCancelBus can stop the transcode or the upload.
 */
package com.ralrivan.presentation.shutter.uploader

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ralrivan.APPlication
import com.ralrivan.presentation.shutter.uploader.model.UploadState
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.source.FileDescriptorDataSource
import app.common.ErrorReporter
import dagger.hilt.EntryPoints
import device.AppUtils
import app.di2.CartRepositoryProvider
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.shutter.RecordingConfigs
import shutter.UploadCancelBus
import app.shutter.UploadStatusStore
import app.shutter.VideoUtils
import uploaderror.UploadErrorCode
import app.util2.launchSafely

class VideoUploaderWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    companion object

    /**
     * Fetched from the Hilt graph through an entry point on the application instance when the
     * worker is constructed, rather than by constructor injection.
     */
    val uploadRepository = EntryPoints.get(APPlication.getInstance(), CartRepositoryProvider::class.java).cartRepository()

    /**
     * Handle of the running transcode, kept so that stopTranscoding can cancel it from the cancel
     * collector.
     */
    private var transcodeTask: Future<*>? = null
    /** Completed when the compress path ends: true once transcoding has finished successfully. */
    private val compressUploadDone = CompletableDeferred<Boolean>()

    /**
     * Set by compressVideo before transcoding starts; doWork uploads only when it is non-empty.
     */
    private var compressedPath = ""
    /**
     * Byte length taken from index 2 of the fileInfo input and used only for uncompressed uploads;
     * it stays 0 if the array has fewer than three entries.
     */
    private var fileLength = 0L
    private var uploadUrl = ""
    /**
     * Set in doWork before any transcode or upload, so the listener callbacks and error reports
     * tag their status with it.
     */
    private var videoId = ""

    /**
     * Cancels with interruption and clears the reference, so a repeated cancel signal finds
     * nothing to cancel.
     */
    private fun stopTranscoding() {
        transcodeTask?.cancel(true)
        transcodeTask = null
    }

    /**
     * Starts an asynchronous transcode and returns at once; the outcome arrives later through
     * onComplete and compressUploadDone. If the descriptor can't be opened, onComplete(false) runs
     * synchronously, so the deferred is already settled before doWork awaits it.
     */
    private fun compressVideo(uri: Uri, videoLength: Long, onComplete: (Boolean) -> Unit) {
        val parcelFd = APPlication.getInstance().contentResolver.openFileDescriptor(uri, "r")
        val fd = parcelFd?.fileDescriptor
        if (parcelFd == null || fd == null) {
            onComplete(false)
            return
        }

        val config = RecordingConfigs
        compressedPath = config.createVideoFilePath()

        // The descriptor stays open while the transcode reads from it; each terminal listener
        // callback closes it after calling onComplete.
        transcodeTask = Transcoder.into(compressedPath)
            .addDataSource(FileDescriptorDataSource(fd))
            .setVideoTrackStrategy(config.createRecordConfig(videoLength))
            .setAudioTrackStrategy(config.createEncoderConfig())
            .setListener(object : TranscoderListener {
                // Only code 0 reports true to onComplete and lets doWork upload the compressed
                // file.
                override fun onTranscodeCompleted(successCode: Int) {
                    // For a non-zero code, onComplete(false) settles the deferred with false. For
                    // code 0, doWork's lambda ignores true, so the explicit complete(true) below
                    // is what releases the await. Only the first completion of a
                    // CompletableDeferred takes effect.
                    onComplete(successCode == 0)
                    parcelFd.close()

                    if (successCode == 0) compressUploadDone.complete(true)
                }

                override fun onTranscodeProgress(progress: Double) {
                    // The progress value is scaled to a whole percent and toInt truncates, so
                    // 0.456 is reported as 45.
                    UploadStatusStore.updateUploadInfo(
                        state = UploadState.COMPRESSING,
                        progress = (progress * 100).toInt(),
                        videoId = videoId
                    )

                }

                override fun onTranscodeFailed(exception: Throwable) {
                    Log.e("VideoCompression", "Transcoding failed", exception)
                    UploadStatusStore.updateUploadInfo(
                        state = UploadState.FAILED,
                        videoId = videoId,
                        isError = true,
                        errorCode = UploadErrorCode.TRANSCODE_FAIL.code
                    )
                    ErrorReporter().reportError("videoId : $videoId\ncompressed error : $exception")
                    onComplete(false)
                    parcelFd.close()
                }

                override fun onTranscodeCanceled() {
                    // A cancelled transcode is recorded as CANCELLED, but still flagged as an
                    // error carrying the transcode failure code.
                    UploadStatusStore.updateUploadInfo(
                        state = UploadState.CANCELLED,
                        videoId = videoId,
                        isError = true,
                        errorCode = UploadErrorCode.TRANSCODE_FAIL.code
                    )
                    ErrorReporter().reportError("videoId : $videoId\ncompressed Cancel")

                    onComplete(false)
                    parcelFd.close()
                }
            }).transcode()
    }

    /**
     * Streams one file to the repository on the caller's context; doWork calls it inside
     * Dispatchers.IO. The videoId parameter tags upload progress, while the error reports use the
     * field of the same name.
     */
    private suspend fun uploadFile(videoId: String, uploadUrl: String, filePathStr: String, isCompressed: Boolean = false) {
        try {
            // Without a network, the FAILED status with NOT_CONNECT is set and the method returns
            // normally, without throwing.
            if (!AppUtils.isNetworkAvailable(APPlication.getInstance())) {
                UploadStatusStore.updateUploadInfo(
                    state = UploadState.FAILED,
                    videoId = this.videoId,
                    isError = true,
                    errorCode = UploadErrorCode.NOT_CONNECT.code
                )
                return
            }

            val fileLength: Long
            val uri: Uri
            // A compressed file is measured on disk and exposed through the FileProvider
            // authority. An original source is parsed as a URI and uses the byte length passed in
            // fileInfo.
            if (isCompressed) {
                val file = File(filePathStr)
                fileLength = file.length()
                uri = FileProvider.getUriForFile(APPlication.getInstance(), "com.ralrivan.provider", file)
            } else {
                fileLength = this.fileLength
                uri = filePathStr.toUri()
            }

            // A null stream becomes an exception that the catch below reports and rethrows to
            // doWork.
            val inputStream = APPlication.getInstance().contentResolver.openInputStream(uri)
                ?: throw IllegalArgumentException("File not found: $filePathStr")

            // use closes the stream once the upload call returns or throws.
            inputStream.use {
                uploadRepository.uploadFile(
                    videoId = videoId,
                    uploadUrl = uploadUrl,
                    videoInputStream = inputStream,
                    fileLength = fileLength,
                    onProgress = { reportUploadState(videoId, it) }
                )
            }

            // Reached only after the upload call returns without throwing.
            VideoUtils.clearCache(APPlication.getInstance(), filePathStr)
        } catch (e: Exception) {
            // Every failure in this method is reported and then rethrown to the caller.
            ErrorReporter().reportError("videoId : ${this.videoId}\nerror : $e")
            e.printStackTrace()
            throw e
        }
    }

    /**
     * The pair carries the state and an optional progress value, and both are forwarded unchanged.
     */
    private fun reportUploadState(videoId: String, state: Pair<UploadState, Int?>) {
        UploadStatusStore.updateUploadInfo(
            state = state.first,
            progress = state.second,
            videoId = videoId
        )

    }

    /**
     * Returns failure when uri, fileInfo or id is missing, when uploadUrl is null or empty, or
     * when transcoding does not succeed. Exceptions from the upload are caught below and also
     * become failure.
     */
    override suspend fun doWork(): Result {
        return try {
            val result = coroutineScope {
                // Both cancel collectors are children of coroutineScope, which returns only after
                // they finish: the finally below cancels them once the work is done.
                try {
                // Each true cancel signal acts on the current transcode or upload; false values
                // are ignored.
                launchSafely {
                    UploadCancelBus.compressCancelFlow().collect { if (it) stopTranscoding() }
                }

                launchSafely {
                    UploadCancelBus.uploadCancelFlow().collect { if (it) uploadRepository.cancel() }
                }

                val uriString = inputData.getString("uri")
                val fileInfo = inputData.getLongArray("fileInfo")
                val id = inputData.getString("id")

                if (uriString != null && fileInfo != null && id != null) {
                    val isCompress = inputData.getBoolean("isCompress", false)
                    videoId = id
                    if (!inputData.getString("uploadUrl").isNullOrEmpty()) {
                        uploadUrl = inputData.getString("uploadUrl").toString()
                    } else {
                        return@coroutineScope Result.failure()
                    }

                    // Index 2 holds the byte length and index 1 the length passed to the recording
                    // config. For example, a two-element array leaves fileLength at 0 but still
                    // reads the video length from index 1.
                    fileLength = fileInfo.getOrNull(2) ?: 0L
                    val uri = Uri.parse(uriString)
                    if (uri != null) {
                        if (isCompress) {
                            val videoLength = fileInfo.getOrNull(1) ?: 1000000L
                            compressVideo(uri, videoLength) { success -> if (!success) compressUploadDone.complete(false) }
                            // Suspends until a listener callback, or the descriptor check in
                            // compressVideo, settles the deferred.
                            if (!compressUploadDone.await()) return@coroutineScope Result.failure()
                            // The blocking stream upload runs on the IO dispatcher.
                            withContext(Dispatchers.IO) {
                                if (compressedPath.isNotEmpty()) {
                                    uploadFile(videoId, uploadUrl, compressedPath, true)
                                }
                            }
                        } else {
                            withContext(Dispatchers.IO) {
                                uploadFile(videoId, uploadUrl, uri.toString())
                            }
                        }
                        return@coroutineScope Result.success()
                    }
                }
                Result.failure()
                } finally {
                    coroutineContext.cancelChildren()
                }
            }

            result
        } catch (error: CancellationException) {
            // On the JVM, coroutine cancellation uses this same exception type, so a stopped
            // worker is reported and mapped to failure rather than rethrown.
            ErrorReporter().reportError("videoId : $videoId\nerror : $error")
            Result.failure()
        } catch (e: Exception) {
            ErrorReporter().reportError("videoId : $videoId\nerror : $e")
            e.printStackTrace()
            Result.failure()
        }
    }
}
